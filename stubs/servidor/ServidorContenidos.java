// Stand-in for the app's content server, which no machine here can reach: an HTTP server on
// 127.0.0.1 that serves the files of a folder by name, with Content-Length, and answers 404 for a
// name the folder lacks. Start it from the project's folder with
//   java stubs/servidor/ServidorContenidos.java [carpeta] [puerto]
// (by default the folder stubs/contenidos and the port 8080).
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ServidorContenidos {

	/** Starts the server on the given port (0 picks a free one) and returns it running. */
	public static HttpServer iniciar(Path carpeta, int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", intercambio -> {
			Path fichero = carpeta.resolve(Paths.get(intercambio.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(fichero)) {
				byte[] datos = Files.readAllBytes(fichero);
				intercambio.sendResponseHeaders(200, datos.length);
				intercambio.getResponseBody().write(datos);
			} else {
				intercambio.sendResponseHeaders(404, -1);
			}
			intercambio.close();
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		Path carpeta = Paths.get(args.length > 0 ? args[0] : "stubs/contenidos");
		int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		iniciar(carpeta, puerto);
		System.out.println("Servidor de contenidos en http://127.0.0.1:" + puerto + "/ con " + carpeta.toAbsolutePath());
	}
}
