package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

//  Stand-in for the data server that the applets upload to (TCP port 14768) and that
//  rensanix.viewScaled reads from over HTTP.  One root folder holds what it stores and
//  serves.  Reach it through settings, not addresses: -Djdk.net.hosts.file=stubs/hosts
//  (data.example and www.server.example on 127.0.0.1) and, for HTTP,
//  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<httpPort>.
//
//  java -cp target/classes standin.dataServer <root> [httpPort, 14769] [uploadPort, 14768]

public class dataServer {
  File root;

  public dataServer(File root) {
    this.root = root;
  }

  public static void main(String[] args) throws IOException {
    dataServer s = new dataServer(new File(args[0]));
    s.start(args.length > 2 ? Integer.parseInt(args[2]) : 14768,
        args.length > 1 ? Integer.parseInt(args[1]) : 14769);
    try {
      Thread.sleep(Long.MAX_VALUE);
    } catch (InterruptedException e) {
    }
  }

  //  Listens on both ports in background threads; returns at once.
  public void start(int uploadPort, int httpPort) throws IOException {
    final ServerSocket upload = new ServerSocket(uploadPort);
    final ServerSocket http = new ServerSocket(httpPort);
    serve(upload, false);
    serve(http, true);
  }

  void serve(final ServerSocket server, final boolean isHttp) {
    Thread t = new Thread() {
      public void run() {
        while (true) {
          try {
            Socket s = server.accept();
            try {
              if (isHttp) http(s);
              else upload(s);
            } catch (IOException e) {
              System.out.println("dataServer: " + e);
            }
            s.close();
          } catch (IOException e) {
            return;
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  static final byte[] NOTHING = {0, 0, 0, 0};

  void upload(Socket s) throws IOException {
    DataInputStream in = new DataInputStream(s.getInputStream());
    OutputStream out = s.getOutputStream();
    byte[] head = new byte[4];
    in.readFully(head);
    byte[] name = new byte[head[0] & 0xff];
    in.readFully(name);
    int cmd = head[1];
    out.write(NOTHING);
    out.flush();
    if (cmd != 0x2f && cmd != 0x30) return;
    File f = new File(root, new String(name, "ISO-8859-1"));
    f.getParentFile().mkdirs();
    FileOutputStream file = new FileOutputStream(f); // each upload writes its file anew
    try {
      do {
        in.readFully(head);
        int b0 = head[0] & 0xff;
        if (b0 == 0) break;
        byte[] data = new byte[b0 < 0x80 ? b0 : (b0 - 0x80 + 1) * 128];
        in.readFully(data);
        file.write(data, 0, data.length - (b0 < 0x80 ? 0 : head[3] & 0xff));
      } while (cmd == 0x30);
    } finally {
      file.close();
    }
    out.write(NOTHING);
    out.flush();
  }

  //  GET http://www.server.example/~ionogram/X (or /~ionogram/X) serves root/X.
  void http(Socket s) throws IOException {
    InputStream in = s.getInputStream();
    String[] request = readLine(in).split(" ");
    while (readLine(in).length() > 0); // the request's header lines
    String path = request.length > 1 ? request[1].replaceFirst("^[a-z]+://[^/]*", "") : "";
    File f = new File(root, path.replaceFirst("^/~ionogram/", ""));
    OutputStream out = s.getOutputStream();
    if (!path.startsWith("/~ionogram/") || !f.isFile()) {
      out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
    } else {
      byte[] data = Files.readAllBytes(f.toPath());
      out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + data.length + "\r\n\r\n").getBytes("ISO-8859-1"));
      out.write(data);
    }
    out.flush();
  }

  static String readLine(InputStream in) throws IOException {
    StringBuffer line = new StringBuffer();
    int c;
    while ((c = in.read()) >= 0 && c != '\n') line.append((char) c);
    return line.toString().trim();
  }
}
