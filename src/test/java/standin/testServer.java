package standin;

import java.io.File;
import java.nio.file.Files;

//  One data-server stand-in for the whole test run, on a fresh root folder; the build
//  points data.example and www.server.example at it (stubs/hosts, http.proxyPort).

public class testServer {
  static File root;

  public static synchronized File root() throws Exception {
    if (root == null) {
      root = Files.createTempDirectory("dataServer").toFile();
      new dataServer(root).start(14768, Integer.getInteger("http.proxyPort", 14769));
    }
    return root;
  }
}
