// Stand-in for the app's backend servers, which can't be reached here: the admin config server
// (prod.backend.example), the IP config server (prod.sample-vpn.example), ipinfo.io, the log
// collector (logs.example) and the connectivity check host (www.google.com). One HTTPS server on
// 127.0.0.1 answers all five from its own data; stubs/hosts points the host names at it and its
// certificate (backend.p12, also the clients' trust store) names them all.
package backend

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Base64
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ThreadLocalRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object BackendServer {
    const val ADMIN = "/xqbg/bscxzt/vnbm/"
    const val IP_CONFIG = "/xqbg/ahtrns/xifl/ekt/"
    const val IP_INFO = "/json"
    const val LOGS = "/gurgle/chiffon"
    const val CHECK = "/"

    // The key AppUtils.decryptConfig reads config replies with.
    const val KEY = "nYv0njxQGrn6ac6xukBB+A=="

    private val adContent = Base64.getEncoder().encodeToString(
        """{"limitShowTimes":40,"limitClickTimes":5,"limitClickRegin":"button","timeout":3000,"backShowTimes":0,
        |"Launch_1":[{"id":"backend/launch_1","format":"open","priority":1}],
        |"Launch_2":[{"id":"backend/launch_2","format":"open","priority":1}],
        |"Inter_1":[{"id":"backend/inter_1","format":"inter","priority":1}],
        |"Inter_2":[{"id":"backend/inter_2","format":"inter","priority":1}],
        |"Reward_1":[{"id":"backend/reward_1","format":"reward","priority":1}],
        |"Reward_2":[{"id":"backend/reward_2","format":"reward","priority":1}]}""".trimMargin().toByteArray()
    )

    /** The admin config reply before encryption: the third letter of "blot" is the ad flag. */
    @Volatile var adminConfig = """{"blot":"bkA","leave":"$adContent"}"""

    /** The IP config reply before encryption: two server groups, each entry with one address. */
    @Volatile var ipConfig = """{"polish":[
        |{"cabinet":"Japan","conducts":"Tokyo","amplitudes":"JP","issues":"127.0.0.21","bends":[{"exterior":"127.0.0.21","interiors":"ip-pass","radar":18388}]},
        |{"cabinet":"Germany","conducts":"Frankfurt","amplitudes":"DE","issues":"127.0.0.22","bends":[{"exterior":"127.0.0.22","interiors":"ip-pass","radar":18388}]}],
        |"expenditures":[
        |{"cabinet":"Singapore","conducts":"","amplitudes":"SG","issues":"127.0.0.23","bends":[{"exterior":"127.0.0.23","interiors":"ip-pass","radar":18388}]}]}""".trimMargin()

    /** The connect addresses of the IP config's servers, for the proxy stand-in to listen on too. */
    fun ipServerHosts() = Regex("\"exterior\":\"([^\"]+)\"").findAll(ipConfig).map { it.groupValues[1] }.distinct().toList()

    @Volatile var ipInfo = """{"ip":"203.0.113.10","city":"Frankfurt am Main","region":"Hesse","country":"DE","timezone":"Europe/Berlin"}"""

    /** A status set here for a path is answered instead of its reply (e.g. 500 to make it fail). */
    val status = ConcurrentHashMap<String, Int>()

    /** Every request as "METHOD path", and every body posted to the log endpoint, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    val logs: MutableList<String> = Collections.synchronizedList(ArrayList())

    private var server: HttpsServer? = null

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 443) {
        if (server != null) return
        // The trust-store setting names the same file that holds the server's key.
        val file = File(System.getProperty("javax.net.ssl.trustStore") ?: "stubs/backend/backend.p12")
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: "standin").toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
        // The first security provider's TLS (Conscrypt once Robolectric has installed it). The JDK's
        // own TLS can't set itself up after Conscrypt is put ahead of it, so a first engine is made
        // now, while it still can.
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, null)
            createSSLEngine()
        }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} $path")
                val (code, reply) = status[path]?.let { it to "" } ?: when (path) {
                    ADMIN -> 200 to encrypt(adminConfig)
                    IP_CONFIG -> 200 to encrypt(ipConfig)
                    // The real IP info service answers with the caller's own location; here every
                    // request gets the same fixed ipInfo string.
                    IP_INFO -> 200 to ipInfo
                    LOGS -> { logs.add(body); 200 to "" }
                    // The real check host serves a full page at its root; here the root path
                    // always gets status 200 with a tiny empty HTML body.
                    CHECK -> 200 to "<html></html>"
                    else -> 404 to ""
                }
                val bytes = reply.toByteArray()
                exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
                exchange.close()
            }
            start()
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /**
     * The reverse of AppUtils.decryptConfig: AES/ECB/PKCS5Padding, Base64, 7 and 6 padding letters,
     * swapped case, the first and last six characters exchanged, reversed, and the even and odd
     * characters written as two parts around the separator.
     */
    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(Base64.getDecoder().decode(KEY), "AES"))
        val encoded = Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
        while (true) {
            val padded = letters(7) + encoded + letters(6)
            val mixed = padded.map { if (it.isUpperCase()) it.lowercaseChar() else it.uppercaseChar() }.joinToString("")
            val merged = mixed.takeLast(6) + mixed.substring(6, mixed.length - 6) + mixed.take(6)
            val interleaved = merged.reversed()
            val first = interleaved.filterIndexed { i, _ -> i % 2 == 0 }
            val second = interleaved.filterIndexed { i, _ -> i % 2 == 1 }
            if (SEPARATOR !in first && SEPARATOR !in second) return first + SEPARATOR + second
        }
    }

    private const val SEPARATOR = "gumytnfwoihk"

    // Java's random: under Robolectric, Kotlin's first use of its own reads android.os.Build, which
    // this server's threads can't.
    private fun letters(count: Int) = (1..count).map { 'a' + ThreadLocalRandom.current().nextInt(26) }.joinToString("")
}
