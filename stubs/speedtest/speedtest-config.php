<?xml version="1.0" encoding="UTF-8"?>
<settings>
<client ip="127.0.0.1" lat="52.5200" lon="13.4050" isp="Loopback" />
</settings>
