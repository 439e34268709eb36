package app.vpn

import app.ads2.ProxyServer

// One server row of the servers screen.
typealias ServerItem = ProxyServer
