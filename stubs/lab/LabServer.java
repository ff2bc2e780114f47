/*
 * Stand-in for the remote laboratory, written for this project: the laboratory's server, which commands
 * the real two-tank plant, and its camera. Not the real server nor a real plant: the plant is a simple
 * integration of two tanks of its own, and the camera draws its own frames.
 *
 *   java -cp target/tankjpeg2.jar lab.LabServer PORT LOGIN PASSWORD [CAMERA_PORT]
 *
 * Listens on loopback. The protocol (binary, java.io.DataInput/DataOutput):
 *   login:  client writes UTF login, UTF hex MD5 of the password; server answers UTF "OK" or a refusal.
 *   step:   client writes int opCode (0 manual, 1 automatic), double q3, double q4, double dt;
 *           server answers double h1, h2, q3_real, q4_real, Vp_real.
 *   end:    client writes int 2 (END); the server ends the session.
 * The camera serves an MJPEG stream (multipart/x-mixed-replace of JPEG frames) at any path.
 */
package lab;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalTime;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class LabServer {
  static final int END = 2;
  // The plant: tank areas and outlet areas (cm^2), tank heights (cm), pump limit (cm^3/s), pump constant
  static final double A = 78.5, OUTLET = 0.283, HEIGHT = 30, QMAX = 100, KM = 10, G = 981;

  private final ServerSocket server;
  private final String login, passwordMD5;

  public LabServer(int port, String login, String password) throws Exception {
    this.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    this.login = login;
    this.passwordMD5 = String.format("%032x", new BigInteger(1,
        MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
  }

  public int getPort() { return server.getLocalPort(); }

  /** Serves the sessions, each in its own thread, until the server socket is closed. */
  public void serve() {
    while (!server.isClosed()) {
      try {
        Socket client = server.accept();
        new Thread(() -> session(client), "session").start();
      } catch (IOException ex) {
        return;
      }
    }
  }

  public void close() throws IOException { server.close(); }

  private void session(Socket client) {
    try (Socket socket = client) {
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      String user = in.readUTF(), md5 = in.readUTF();
      if (!login.equals(user) || !passwordMD5.equals(md5)) {
        out.writeUTF("Wrong login or password");
        out.flush();
        System.out.println("login refused for " + user);
        return;
      }
      out.writeUTF("OK");
      out.flush();
      System.out.println("session started for " + user);
      double h1 = 0, h2 = 0, q3Real = 0, q4Real = 0;
      while (true) {
        int opCode = in.readInt();
        if (opCode == END) {
          System.out.println("session ended for " + user);
          return;
        }
        double q3 = Math.max(0, Math.min(QMAX, in.readDouble()));
        double q4 = Math.max(0, Math.min(QMAX, in.readDouble()));
        double dt = in.readDouble();
        // The pumps follow their command with a lag of half a second
        q3Real += (q3 - q3Real) * Math.min(1, dt / 0.5);
        q4Real += (q4 - q4Real) * Math.min(1, dt / 0.5);
        double out1 = OUTLET * Math.sqrt(2 * G * h1), out2 = OUTLET * Math.sqrt(2 * G * h2);
        h1 = Math.max(0, Math.min(HEIGHT, h1 + dt * (q4Real - out1) / A));
        h2 = Math.max(0, Math.min(HEIGHT, h2 + dt * (q3Real + out1 - out2) / A));
        out.writeDouble(h1);
        out.writeDouble(h2);
        out.writeDouble(q3Real);
        out.writeDouble(q4Real);
        out.writeDouble(q3Real / KM);
        out.flush();
      }
    } catch (EOFException ex) {
      System.out.println("session closed by the client without END");
    } catch (IOException ex) {
      System.out.println("session failed: " + ex);
    }
  }

  /** The camera: an MJPEG stream of frames drawn here, each with its number and the time. */
  public static HttpServer camera(int port) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 5);
    http.createContext("/", exchange -> {
      exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
      exchange.sendResponseHeaders(200, 0);
      try (OutputStream body = exchange.getResponseBody()) {
        for (int n = 1; ; n++) {
          byte[] jpeg = frame(n);
          body.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
          body.write(jpeg);
          body.write("\r\n".getBytes(StandardCharsets.US_ASCII));
          body.flush();
          Thread.sleep(100);
        }
      } catch (IOException | InterruptedException ex) {
        // the viewer went away
      }
    });
    http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    http.start();
    return http;
  }

  static byte[] frame(int n) throws IOException {
    BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(30, 60, 90));
    g.fillRect(0, 0, 320, 240);
    g.setColor(Color.cyan);
    g.fillOval(140 + (int) (100 * Math.sin(n / 10.0)), 100, 40, 40);
    g.setColor(Color.white);
    g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
    g.drawString("camera frame " + n, 20, 40);
    g.drawString(LocalTime.now().withNano(0).toString(), 20, 70);
    g.dispose();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", jpeg);
    return jpeg.toByteArray();
  }

  public static void main(String[] args) throws Exception {
    LabServer lab = new LabServer(Integer.parseInt(args[0]), args[1], args[2]);
    int cameraPort = args.length > 3 ? Integer.parseInt(args[3]) : 8080;
    camera(cameraPort);
    System.out.println("laboratory on 127.0.0.1:" + lab.getPort() + ", camera on http://127.0.0.1:" + cameraPort + "/");
    lab.serve();
  }
}
