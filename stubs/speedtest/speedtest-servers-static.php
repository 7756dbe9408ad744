<?xml version="1.0" encoding="UTF-8"?>
<settings>
<servers>
<server url="http://localhost:8080/hamburg/upload.php" lat="53.5511" lon="9.9937" name="Hamburg" country="Germany" cc="DE" sponsor="Hamburg Loopback" id="2" host="localhost:8080" />
<server url="http://localhost:8080/berlin/upload.php" lat="52.5200" lon="13.4050" name="Berlin" country="Germany" cc="DE" sponsor="Berlin Loopback" id="1" host="localhost:8080" />
<server url="http://localhost:8080/munich/upload.php" lat="48.1351" lon="11.5820" name="Munich" country="Germany" cc="DE" sponsor="Munich Loopback" id="3" host="localhost:8080" />
<server url="http://localhost:8080/newyork/upload.php" lat="40.7128" lon="-74.0060" name="New York" country="United States" cc="US" sponsor="New York Loopback" id="4" host="localhost:8080" />
</servers>
</settings>
