// Part of the backend stand-in (see BackendServer): downloadable files.
package backend

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object FileRoutes : Routes {
    override fun install(server: BackendServer) {
        // A file listed in data.json: its bytes are made from its name and size.
        server.route("GET", "files/{name}") { req ->
            val file = server.data.files.firstOrNull { it.name == req.pathParam("name") }
                ?: return@route MockResponse().setResponseCode(404).setBody("no such file")
            val seed = file.name.hashCode()
            val buffer = Buffer()
            val chunk = ByteArray(8192)
            var left = file.size
            var i = 0L
            while (left > 0) {
                val n = minOf(left, chunk.size.toLong()).toInt()
                for (k in 0 until n) chunk[k] = ((i + k) * 31 + seed).toByte()
                buffer.write(chunk, 0, n)
                left -= n
                i += n
            }
            MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(buffer)
        }

        // A book's cover (the book's "cover" path): a PNG in a colour made from the book id.
        server.route("GET", "covers/{name}") { req ->
            val book = server.data.books.firstOrNull { it.cover == "covers/" + req.pathParam("name") }
                ?: return@route MockResponse().setResponseCode(404).setBody("no such cover")
            val image = BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB)
            val rgb = 0x404040 or (book.id * 2654435761L).toInt() and 0xFFFFFF
            for (x in 0 until 60) for (y in 0 until 80) image.setRGB(x, y, rgb)
            val buffer = Buffer()
            ImageIO.write(image, "png", buffer.outputStream())
            MockResponse().setHeader("Content-Type", "image/png").setBody(buffer)
        }

        // The VIP info's shelf banner: a plain orange PNG.
        server.route("GET", "banners/shelf.png") { _ ->
            val image = BufferedImage(360, 80, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 360) for (y in 0 until 80) image.setRGB(x, y, 0xF5A623)
            val buffer = Buffer()
            ImageIO.write(image, "png", buffer.outputStream())
            MockResponse().setHeader("Content-Type", "image/png").setBody(buffer)
        }
    }
}
