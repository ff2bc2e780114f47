/*
 * Simulates or remotely drives a two-tank water plant behind an EJS view. step advances the levels
 * by an Euler step of the tank balances, or, once login has opened a socket to the laboratory,
 * trades the flows for measured levels each step. update recomputes the areas, pump voltage and
 * rotor angles, and it starts or stops a background thread that turns the camera's MJPEG stream
 * into image. The public fields are the state shared with the view, whose _method_for_ callbacks
 * read them or clamp them after edits. reset sets every field and ends in initialize, which reads
 * __theMainApplet, so that field must be set first.
 */
package renvofen;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.opensourcephysics.ejs.LauncherApplet;
import org.opensourcephysics.ejs.Model;
import org.opensourcephysics.ejs.Simulation;
import org.opensourcephysics.ejs.View;

/**
 * The model of the two-tank plant. Tank1 (level h1) is filled by the pump of flow q4 and drains into
 * Tank2 (level h2), which is also filled by the pump of flow q3 and drains into the container. In
 * automatic mode a PID sets q3 to hold h2 at setPoint2. Connected to the laboratory, each step drives
 * the real plant instead, and the camera of the laboratory can replace the drawing.
 */
public class renvofen_2 implements Model {
  /** Assigned by the applet before the model is constructed. */
  public static LauncherApplet __theMainApplet;
  public tankjpeg2Simulation _simulation;
  public tankjpeg2View _view;

  // Variables of the view (each one bound to the view variable of the same name)
  public double xmin, xmax, ymin, ymax;
  public boolean h1visible, h2visible;
  /**
   * t and dt are in seconds and g is in cm/s², so flows are in cm³/s and levels are in cm.
   */
  public double t, dt, g;
  public int delaySimulation;
  public boolean switchConfig, conf1, conf2, conf3;
  public int npoints;
  public boolean simulation, video;
  public Object colorWater;
  public int changeValve;
  // Records of eJournal: lists of Double
  public Object registroH1, registroH2, registroQ3, registroQ4, registroTime;
  /**
   * Both values are in minutes: login sets remainTime to slotTime, and each connected step takes
   * dt/60 from it.
   */
  public double remainTime, slotTime;
  /**
   * While set, step appends t, h1, h2, q3 and q4 to the five records together, so all five keep
   * the same length.
   */
  public boolean grabar;
  // Tank1: diameter D1, outlet diameter d1, areas A1 and a1, drawing widths D1aux, d1aux and ao1
  public double D1aux, d1aux, D1, d1, A1, a1, ao1, base1, height1, Fout1;
  /**
   * q4 is the flow commanded for Tank1's pump, q4slider is the slider's copy, and q4_real is the
   * flow the laboratory reports back.
   */
  public double q4, q4slider, q4_real;
  // Tank2, as Tank1
  public double D2aux, d2aux, D2, d2, A2, a2, ao2, base2, height2;
  public double q3, q3slider, q3_real;
  // The container
  public double D3, base3, height3;
  // The pumps: maximum flow, pump constant (flow per volt), rotor angles
  public double qmax, Km, angle, angle2;
  /**
   * Vp is the pump voltage that update derives from q3; Vp_real is the voltage read back from the
   * laboratory.
   */
  public double h1, h2, Vp;
  /**
   * Kept opposite to each other: the Manual and PID buttons set both.
   */
  public boolean automaticMode, manualMode;
  public double setPoint1, setPoint2, deltaSP;
  public double Kc1, Ti1, Td1, Kc2, Ti2, Td2;
  /**
   * hr1min and hr1max bound setPoint2 in limitSetPoint.
   */
  public double vmin, vmax, hr1min, hr1max;
  // The PID's state: {error, previous error, control}
  public int pidVariables;
  public double[] pidControl1;
  public double Iaction1, Daction1;
  public double[] pidControl2;
  public double Iaction2, Daction2;
  // The camera's MJPEG stream
  public boolean showVideoDialog;
  public String stringURL;
  /**
   * u, dis and huc hold the URL, the frame stream and the connection of the reader thread, and
   * image holds the last decoded frame.
   */
  public Object u, websock, dis, dos, image, huc;
  public boolean m_collecting;
  public String m_imageType;
  public Object m_rawImage;
  /**
   * m_imgidx counts frames since startVideo, m_retryCount and m_retryDelay (ms) govern
   * reconnecting in readVideo, and IMG_FLUFF_FACTOR scales the buffer read for each part.
   */
  public int m_imgidx, m_retryCount, m_retryDelay, IMG_FLUFF_FACTOR;
  public double m_startTime;
  public Object m_reporter, m_docBase;
  public String boundary;
  public Object m_listeners;
  /**
   * connectedVideo is true only while frames are being read, and it chooses between the camera
   * image and the drawing.
   */
  public boolean isMJPEG, connectedVideo;
  public String ctype, connectionError, encpasswd;
  public Object headers, ssplit;
  public int bidx;
  // The laboratory's server
  public boolean showRemoteDialog;
  public String hostName;
  public Object labViewSocket;
  public int port;
  public String parameterPort;
  public int DEFAULT_PORT;
  /**
   * e keeps the exception of a failed login; e2 keeps the last one from the plant exchange, the
   * END message or closing the socket.
   */
  public Object in, out, e, e2;
  public String answerServer;
  public boolean error;
  public String lastErrorMsg;
  public boolean connected, showRemote;
  public String labelRemoteButton;
  /**
   * Operation codes go out as the first int of each message: MANUAL or AUTOMATIC on each step, and
   * END to close the session.
   */
  public int MANUAL, AUTOMATIC, END;
  public double Vp_real;
  /**
   * timeOut is in ms and bounds both the socket connect and the reads on the laboratory link.
   */
  public int opCode, timeOut;
  public String loginString, passwordString, encryptedPass;
  public Object alg_MD5;

  /**
   * initialize is reached through the reset that the simulation runs, and it reads the applet from
   * __theMainApplet, so that field must already be set.
   */
  public renvofen_2(String _replaceName, java.awt.Frame _replaceOwnerFrame, URL _codebase, LauncherApplet _anApplet, String[] _args) {
    // The simulation fills in _simulation and _view, builds the view and resets the model
    new tankjpeg2Simulation(this, _replaceName, _replaceOwnerFrame, _codebase);
  }

  public Simulation getSimulation() { return _simulation; }

  public View getView() { return _view; }

  // -------------------------------------------
  // Reset: every variable back to its starting value
  // -------------------------------------------

  public void reset() {
    // The view's world box in cm is 40 wide from x = 0 and 97 high from y = -22, so the container
    // at base3 = -20 fits below the tanks.
    xmin = 0.0; xmax = 40.0; ymin = -22.0; ymax = 75.0;
    h1visible = true; h2visible = true;
    t = 0.0; dt = 0.1; g = 981.0; // cm/s^2
    delaySimulation = 0;
    switchConfig = false; conf1 = true; conf2 = false; conf3 = false;
    npoints = 3000;
    simulation = true; video = false;
    colorWater = java.awt.Color.blue;
    changeValve = 0;
    // Fresh lists, so a reset drops any recording.
    registroH1 = new ArrayList<Double>(); registroH2 = new ArrayList<Double>();
    registroQ3 = new ArrayList<Double>(); registroQ4 = new ArrayList<Double>();
    registroTime = new ArrayList<Double>();
    // One laboratory session lasts slotTime: 5 minutes is 3000 steps of dt = 0.1 s.
    remainTime = 0.0; slotTime = 5.0; // minutes
    grabar = false;
    D1 = 10.0; d1 = 0.6; ao1 = 4.0; base1 = 35.0; height1 = 30.0; Fout1 = 0.0; // cm
    q4 = 40.0; q4slider = 40.0; q4_real = 0.0; // cm^3/s
    D2 = 10.0; d2 = 0.6; ao2 = 4.0; base2 = 0.4; height2 = 30.0;
    q3 = 20.0; q3slider = 20.0; q3_real = 0.0;
    D3 = 26.0; base3 = -20.0; height3 = 16.0;
    // With Km = 10, Vp = q3/10, so qmax = 100 cm³/s needs 10 V, which equals vmax.
    qmax = 100.0; Km = 10.0; angle = 0.0; angle2 = 0.0;
    h1 = 0.0; h2 = 0.0; Vp = 0.0;
    automaticMode = false; manualMode = true;
    setPoint1 = 10.0; setPoint2 = 15.0; deltaSP = 0.0;
    Kc1 = 5.0; Ti1 = 20.0; Td1 = 0.0; Kc2 = 5.0; Ti2 = 20.0; Td2 = 0.0;
    vmin = 0.0; vmax = 10.0; hr1min = 0.0; hr1max = 28.0;
    pidVariables = 3;
    pidControl1 = new double[pidVariables]; Iaction1 = 0.0; Daction1 = 0.0;
    pidControl2 = new double[pidVariables]; Iaction2 = 0.0; Daction2 = 0.0;
    showVideoDialog = false;
    u = null; websock = null; dis = null; dos = null; image = null; huc = null;
    m_collecting = false; m_imageType = "image/jpeg"; m_rawImage = null; m_imgidx = 0;
    m_retryCount = 2; m_retryDelay = 500; IMG_FLUFF_FACTOR = 1; m_startTime = 0.0;
    m_reporter = null; m_docBase = null; boundary = ""; m_listeners = null;
    isMJPEG = false; connectedVideo = false; ctype = ""; connectionError = ""; encpasswd = "";
    headers = null; ssplit = null; bidx = 0;
    showRemoteDialog = false; hostName = "localhost"; labViewSocket = null;
    // The port parameter read in initialize replaces this default.
    DEFAULT_PORT = 2055; port = DEFAULT_PORT; parameterPort = null;
    in = null; out = null; e = null; e2 = null;
    answerServer = ""; error = false; lastErrorMsg = "";
    connected = false; showRemote = false; labelRemoteButton = "Connect";
    MANUAL = 0; AUTOMATIC = 1; END = 2;
    // Set after MANUAL because it copies that value.
    Vp_real = 0.0; opCode = MANUAL; timeOut = 3000;
    loginString = ""; passwordString = ""; encryptedPass = ""; alg_MD5 = null;
    // Runs last because initialize ends with update, which derives its values from D1, d1, q3, q4
    // and the other fields set above.
    initialize();
  }

  // -------------------------------------------
  // Initialization: the laboratory is on the applet's host
  // -------------------------------------------

  public void initialize() {
    // A file: codebase has an empty host, and that falls back to localhost just as a null host
    // does.
    String host = __theMainApplet.getCodeBase() == null ? null : __theMainApplet.getCodeBase().getHost();
    hostName = host == null || host.isEmpty() ? "localhost" : host;
    parameterPort = __theMainApplet.getParameter("port");
    // A port parameter that is not an integer makes parseInt throw out of initialize, and so out
    // of reset.
    port = parameterPort == null ? DEFAULT_PORT : Integer.parseInt(parameterPort.trim());
    // The camera is on port 8080 of the same host, separate from the laboratory's port.
    stringURL = "http://" + hostName + ":8080/mjpg/video.mjpg";
    update();
  }

  // -------------------------------------------
  // Evolution
  // -------------------------------------------

  public void step() {
    // opCode is set before the exchange so that remoteStep tells the server this step's mode.
    opCode = automaticMode ? AUTOMATIC : MANUAL;
    // The PID runs first in both modes, so the q3 that is sent or integrated is the new control,
    // computed from the h2 of the previous step or reading.
    if (automaticMode) pidControl();
    if (connected) remoteStep();
    else {
      // A1·dh1/dt = q4 - Fout1, A2·dh2/dt = q3 + Fout1 - Fout2, levels kept within the tanks
      Fout1 = a1 * Math.sqrt(2 * g * h1);
      // Torricelli outflow a·√(2gh) from each tank; Fout1 stays in its field because the drawing
      // of the falling water reads it.
      double Fout2 = a2 * Math.sqrt(2 * g * h2);
      // Explicit Euler step clamped to 0…height1. Starting empty with q4 = 40 and A1 ≈ 78.54 cm²,
      // the first step gives h1 ≈ 0.1·40/78.54 ≈ 0.051 cm. The level settles where q4 =
      // a1·√(2g·h1), about 10.2 cm with a1 ≈ 0.283 cm².
      h1 = Math.max(0.0, Math.min(height1, h1 + dt * (q4 - Fout1) / A1));
      // Tank2 takes Fout1 as inflow besides q3; with q3 = 20 and q4 = 40 it settles where 60 =
      // a2·√(2g·h2), about 23 cm, below height2.
      h2 = Math.max(0.0, Math.min(height2, h2 + dt * (q3 + Fout1 - Fout2) / A2));
    }
    // t advances in both modes, so the records and the rotor angles in update follow session time
    // as well.
    t += dt;
    // Records are taken after the step, so each row pairs t with the levels reached at t.
    if (grabar) {
      record(registroTime, t); record(registroH1, h1); record(registroH2, h2);
      record(registroQ3, q3); record(registroQ4, q4);
    }
    // remainTime is in minutes: 50 steps of 0.1 s take 5/60 from it. If remoteStep has just
    // failed, connected is already false and this is skipped.
    if (connected) {
      remainTime = Math.max(0.0, remainTime - dt / 60.0);
      if (remainTime <= 0.0) disconnect("The time slot is over: back to the simulation");
    }
  }

  // -------------------------------------------
  // Fixed relations
  // -------------------------------------------

  public void update() {
    // Areas from diameters: D1 = 10 gives A1 ≈ 78.54 cm², and d1 = 0.6 gives a1 ≈ 0.283 cm².
    A1 = Math.PI * D1 * D1 / 4; a1 = Math.PI * d1 * d1 / 4;
    A2 = Math.PI * D2 * D2 / 4; a2 = Math.PI * d2 * d2 / 4;
    // Drawing widths with the reset values: 0.7·10 = 7 for the tanks and 6·0.6 = 3.6 for the
    // outlets.
    D1aux = 0.7 * D1; D2aux = 0.7 * D2; // drawing widths
    d1aux = 6 * d1; d2aux = 6 * d2;
    // The pump voltage for q3: 20/10 = 2 V.
    Vp = q3 / Km;
    // The rotor turns q4/qmax times per second of t. With q4 = 40 at t = 1 it is at 0.4 of a turn,
    // about 2.51 rad; the modulo keeps it within one turn.
    angle = (2 * Math.PI * t * q4 / qmax) % (2 * Math.PI);
    angle2 = (2 * Math.PI * t * q3 / qmax) % (2 * Math.PI);
    // Copied back so the sliders follow q3 and q4 when the PID or a typed field changes them.
    q3slider = q3; q4slider = q4;
    // The reader starts only while connected and not already running, and unchecking video stops
    // it. A reader that gives up clears video itself, so it is not restarted until the box is
    // checked again.
    if (video && connected && !m_collecting) startVideo();
    if (!video && m_collecting) stopVideo();
  }

  // -------------------------------------------
  // Custom methods
  // -------------------------------------------

  /** PID on h2: q3 within 0...qmax. */
  public void pidControl() {
    // Shifts the error so that index 1 holds the previous error for the derivative.
    pidControl1[1] = pidControl1[0];
    pidControl1[0] = setPoint2 - h2;
    // The integral grows by Kc1·dt/Ti1·e and is clamped to 0…qmax, so it cannot wind up past what
    // the pump can give; Ti1 = 0 freezes it. With setPoint2 = 15, h2 = 10, Kc1 = 5, Ti1 = 20 and
    // dt = 0.1, e = 5 and the integral grows by 0.125.
    if (Ti1 > 0) Iaction1 = Math.max(0.0, Math.min(qmax, Iaction1 + Kc1 * dt / Ti1 * pidControl1[0]));
    // Derivative of the error change over dt; Td1 = 0 makes it zero.
    Daction1 = Kc1 * Td1 * (pidControl1[0] - pidControl1[1]) / dt;
    pidControl1[2] = Kc1 * pidControl1[0] + Iaction1 + Daction1;
    // In the same example the raw output is 25 plus the integral, clamped to 0…qmax before it
    // becomes q3.
    q3 = Math.max(0.0, Math.min(qmax, pidControl1[2]));
  }

  /**
   * Clamps setPoint2 to hr1min…hr1max, which is 0…28 cm with the reset values, under Tank2's 30 cm
   * height.
   */
  public void limitSetPoint() { setPoint2 = Math.max(hr1min, Math.min(hr1max, setPoint2)); }

  /**
   * The records are typed Object; this cast relies on the ArrayList<Double> that reset or
   * Start_Record puts in them.
   */
  @SuppressWarnings("unchecked")
  private static void record(Object list, double value) { ((List<Double>) list).add(value); }

  /** Login at the laboratory's server with the MD5 of the password. */
  public void login() {
    // Empty fields stop here with a message, before any socket is opened.
    if (loginString == null || loginString.trim().isEmpty() || passwordString == null || passwordString.isEmpty()) {
      lastErrorMsg = "Enter your login and password";
      return;
    }
    try {
      alg_MD5 = MessageDigest.getInstance("MD5");
      byte[] digest = ((MessageDigest) alg_MD5).digest(passwordString.getBytes(StandardCharsets.UTF_8));
      // BigInteger drops leading zero bytes, so %032x pads the hex back to the 32 digits of a
      // 16-byte digest.
      encryptedPass = String.format("%032x", new BigInteger(1, digest));
      Socket socket = new Socket();
      // Stored before connect so that closeSocket can close it if the connect or the exchange
      // fails.
      labViewSocket = socket;
      socket.connect(new InetSocketAddress(hostName, port), timeOut);
      // With this read timeout, readUTF here and the readDouble calls in remoteStep throw after
      // timeOut ms instead of blocking.
      socket.setSoTimeout(timeOut);
      DataOutputStream output = new DataOutputStream(socket.getOutputStream());
      out = output;
      in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      // Login exchange: two UTF strings, the trimmed login and then the hex digest, followed by
      // one UTF answer; only "OK" is accepted.
      output.writeUTF(loginString.trim());
      output.writeUTF(encryptedPass);
      output.flush();
      answerServer = ((DataInputStream) in).readUTF();
    } catch (Exception ex) {
      e = ex;
      // Any failure, such as an unknown host or a refused port, leaves the model in simulation
      // with the reason in lastErrorMsg.
      closeSocket("Cannot connect to the laboratory at " + hostName + ":" + port + " (" + ex.getMessage() + ")");
      return;
    }
    if (!"OK".equals(answerServer)) {
      // A refusal also closes the socket, so the next login starts from a fresh one.
      closeSocket("Access denied: " + answerServer);
      return;
    }
    error = false;
    connected = true;
    simulation = false;
    showRemoteDialog = false;
    // The session starts with the full slot to count down.
    remainTime = slotTime;
    lastErrorMsg = "Connected to the laboratory at " + hostName + ":" + port;
  }

  /** One step of the real plant: sends the mode and the flows, reads the measures. */
  public void remoteStep() {
    // Per-step exchange: the int opCode and the doubles q3, q4 and dt go out, then five doubles
    // come back in a fixed order that both sides must keep.
    try {
      DataOutputStream output = (DataOutputStream) out;
      output.writeInt(opCode);
      output.writeDouble(q3);
      output.writeDouble(q4);
      output.writeDouble(dt);
      output.flush();
      DataInputStream input = (DataInputStream) in;
      h1 = input.readDouble();
      h2 = input.readDouble();
      q3_real = input.readDouble();
      q4_real = input.readDouble();
      Vp_real = input.readDouble();
      // Fout1 is recomputed from the measured h1 so that the water drawn falling from Tank1
      // follows the real plant.
      Fout1 = a1 * Math.sqrt(2 * g * h1);
    } catch (IOException ex) {
      e2 = ex;
      // A lost link also stops the camera. closeSocket returns the model to simulation, where the
      // next step integrates on from the last measured levels.
      stopVideo();
      closeSocket("The connection to the laboratory was lost (" + ex.getMessage() + ")");
    }
  }

  /** Ends the session at the laboratory's server and stops the video. */
  public void disconnect(String message) {
    // The video stops even when no session is open, so _reset and _onExit always end the reader.
    stopVideo();
    if (!connected) return;
    try {
      ((DataOutputStream) out).writeInt(END);
      ((DataOutputStream) out).flush();
    } catch (IOException ex) {
      e2 = ex;
    }
    // closeSocket sets error, which a requested end clears again; the message may be empty, as
    // _reset passes it.
    closeSocket(message);
    error = false;
  }

  private void closeSocket(String message) {
    try {
      if (labViewSocket != null) ((Socket) labViewSocket).close();
    } catch (IOException ex) {
      e2 = ex;
    }
    // The streams are dropped along with the socket; every way out of a session, whether failed
    // login, lost link or disconnect, passes through here.
    labViewSocket = null; in = null; out = null;
    error = true;
    connected = false;
    simulation = true;
    remainTime = 0.0;
    lastErrorMsg = message;
  }

  public void startVideo() {
    // m_collecting is set before the thread starts, or the reader's loop could end at once; update
    // also checks it to avoid starting a second reader.
    m_collecting = true;
    connectionError = "";
    m_imgidx = 0;
    Thread reader = new Thread(this::readVideo, "video");
    // Daemon thread, so a reader blocked on the camera does not keep the JVM alive.
    reader.setDaemon(true);
    reader.start();
  }

  /** Stops the camera's stream and unchecks the video box. */
  public void stopVideo() {
    m_collecting = false;
    connectedVideo = false;
    image = null;
    // Disconnecting can break a read the reader is blocked in; the reader then finds m_collecting
    // false and ends instead of retrying.
    if (huc != null) ((HttpURLConnection) huc).disconnect();
    huc = null;
    // Clearing video unchecks the box, so update will not restart the reader.
    video = false;
  }

  /** Reads the camera's MJPEG stream: each part is a JPEG frame that becomes the image. */
  @SuppressWarnings("deprecation")
  private void readVideo() {
    // attempt counts failures since the last frame. With m_retryCount = 2, attempts 0 and 1 sleep
    // m_retryDelay ms and retry, and attempt 2 gives up, which makes three tries.
    for (int attempt = 0; m_collecting; attempt++) {
      try {
        u = new URL(stringURL);
        HttpURLConnection connection = (HttpURLConnection) ((URL) u).openConnection();
        huc = connection;
        connection.setConnectTimeout(timeOut);
        connection.setReadTimeout(timeOut);
        connection.connect();
        ctype = connection.getContentType();
        bidx = ctype == null ? -1 : ctype.indexOf("boundary=");
        isMJPEG = bidx >= 0 && ctype.startsWith("multipart/x-mixed-replace");
        if (!isMJPEG) throw new IOException("not an MJPEG stream (" + ctype + ")");
        // The boundary is taken from the content type: boundary="frame" becomes --frame, the line
        // that opens each part.
        boundary = ctype.substring(bidx + 9).replace("\"", "").trim();
        if (!boundary.startsWith("--")) boundary = "--" + boundary;
        DataInputStream stream = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
        dis = stream;
        connectedVideo = true;
        m_startTime = System.currentTimeMillis();
        while (m_collecting) {
          String line;
          // Skips to the next boundary line. A null at the end of the stream falls through to the
          // header loop, which then reports EOF.
          do line = stream.readLine(); while (line != null && !line.startsWith(boundary));
          Map<String, String> part = new HashMap<>();
          headers = part;
          // Part headers are read up to the blank line, with names lowercased so that
          // Content-Length matches.
          while ((line = stream.readLine()) != null && !line.isEmpty()) {
            String[] pair = line.split(":", 2);
            ssplit = pair;
            if (pair.length == 2) part.put(pair[0].trim().toLowerCase(), pair[1].trim());
          }
          if (line == null) throw new EOFException("the camera closed the stream");
          // A part with no content-length makes parseInt throw, and that counts as a failed
          // attempt.
          byte[] raw = new byte[Integer.parseInt(part.get("content-length")) * IMG_FLUFF_FACTOR];
          stream.readFully(raw);
          m_rawImage = raw;
          BufferedImage frame = ImageIO.read(new ByteArrayInputStream(raw));
          // Checked after the slow read so that a frame arriving after stopVideo does not bring
          // image back.
          if (!m_collecting) break;
          image = frame;
          m_imgidx++;
          // A frame resets the failure count, so each success grants a fresh set of retries.
          attempt = 0;
          // The view is only touched on the event thread; the lambda reads the field image when it
          // runs, so it shows the latest frame.
          EventQueue.invokeLater(() -> {
            _view.setValue("image", image);
            _view.getComponent("DrawingPanel").repaint();
          });
        }
      } catch (Exception ex) {
        // An error after a stop is caused by the stop itself, not a failure.
        if (!m_collecting) break;
        connectionError = ex.toString();
        connectedVideo = false;
        if (attempt < m_retryCount) {
          try { Thread.sleep(m_retryDelay); } catch (InterruptedException ie) { break; }
          continue;
        }
        // Out of retries: stopVideo clears m_collecting, which ends the loop, and unchecks video;
        // the laboratory session stays open.
        stopVideo();
        lastErrorMsg = "Video: " + connectionError;
        // Hands the changes to video and lastErrorMsg to the simulation on the event thread.
        EventQueue.invokeLater(_simulation::updateAfterModelAction);
      }
    }
  }

  /** Lets the user pick a file to write; null when the choice is cancelled. */
  private File chooseFile(String title) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(title);
    // Also returns null when the dialog closes with an error.
    if (chooser.showSaveDialog(_simulation.getParentComponent()) != JFileChooser.APPROVE_OPTION) return null;
    return chooser.getSelectedFile();
  }

  // -------------------------------------------
  // Methods of the view's elements
  // -------------------------------------------

  public double _method_for_Imagen_x() { return (xmin + xmax) / 2; }
  /**
   * The camera image fills the whole world box, centred at (20, 26.5) and 40 by 97 in size with
   * the reset bounds; it shows only while frames arrive, and the drawing elements hide then.
   */
  public double _method_for_Imagen_y() { return (ymin + ymax) / 2; }
  public double _method_for_Imagen_sizex() { return xmax - xmin; }
  public double _method_for_Imagen_sizey() { return ymax - ymin; }
  public boolean _method_for_Imagen_visible() { return connectedVideo; }

  // The tanks stand over their outlet pipes
  public double _method_for_Tank1_x() { return 21.5; }
  public boolean _method_for_Tank1_visible() { return !connectedVideo; }
  public double _method_for_Tank2_x() { return 18.5; }
  public boolean _method_for_Tank2_visible() { return !connectedVideo; }
  public double _method_for_Container_x() { return 18.0; }
  public double _method_for_Container_width() { return D3; }
  public boolean _method_for_Container_visible() { return !connectedVideo; }

  public boolean _method_for_PipeCont2Pump_visible() { return !connectedVideo; }
  /**
   * The pipes show water only while their pump gives flow.
   */
  public boolean _method_for_PipeCont2Pump_filled() { return q4 > 0; }
  public boolean _method_for_PipeFin_visible() { return !connectedVideo; }
  public boolean _method_for_PipeFin_filled() { return q4 > 0; }
  /**
   * The pump gauge is a percentage of qmax, so q4 = 40 shows 40.
   */
  public double _method_for_Pump_value() { return 100 * q4 / qmax; }
  public boolean _method_for_Pump_visible() { return !connectedVideo; }
  public boolean _method_for_PipeFin2_visible() { return !connectedVideo; }
  public boolean _method_for_PipeFin2_filled() { return q3 > 0; }
  public double _method_for_Pump2_value() { return 100 * q3 / qmax; }
  public boolean _method_for_Pump2_visible() { return !connectedVideo; }

  // The falling water: as wide as its flow, none without flow
  public double _method_for_Fin_width() { return q4 > 0 ? 1 + ao1 * q4 / qmax : 0; }
  public boolean _method_for_Fin_visible() { return !connectedVideo; }
  /**
   * Stream width is 1 + ao1·flow/qmax, so q4 = 40 gives 2.6 for Fin, and zero flow gives 0 and no
   * stream; Fin2 follows Fout1, Tank1's outflow.
   */
  public double _method_for_Fin2_width() { return Fout1 > 0 ? 1 + ao1 * Fout1 / qmax : 0; }
  public boolean _method_for_Fin2_visible() { return !connectedVideo; }
  public double _method_for_Fin3_width() { return q3 > 0 ? 1 + ao2 * q3 / qmax : 0; }
  public boolean _method_for_Fin3_visible() { return !connectedVideo; }
  /**
   * Tank2's outflow is recomputed here because step keeps Fout2 only as a local.
   */
  public double _method_for_Fin22_width() { return h2 > 0 ? 1 + ao2 * a2 * Math.sqrt(2 * g * h2) / qmax : 0; }
  public boolean _method_for_Fin22_visible() { return !connectedVideo; }
  public boolean _method_for_PipeOutFlow1_visible() { return !connectedVideo; }
  public boolean _method_for_PipeOutFlow2_visible() { return !connectedVideo; }

  /**
   * The label sits right of Tank1: 21.5 + 7/2 + 0.5 = 25.5 with D1aux = 7.
   */
  public double _method_for_Text1_x() { return _method_for_Tank1_x() + D1aux / 2 + 0.5; }
  public double _method_for_Text1_y() { return base1 + 1; }
  public boolean _method_for_Text1_visible() { return !connectedVideo; }
  public double _method_for_Text2_x() { return _method_for_Tank2_x() + D2aux / 2 + 0.5; }
  public double _method_for_Text2_y() { return base2 + height2 - 2; }
  public boolean _method_for_Text2_visible() { return !connectedVideo; }

  // The set point's arrow points at Tank2 from its right; it is shown in automatic mode
  public double _method_for_SP2_x() { return _method_for_Setpoint_2_x() + 0.5; }
  public double _method_for_SP2_y() { return setPoint2 + 1; }
  public boolean _method_for_SP2_visible() { return automaticMode && !connectedVideo; }
  /**
   * Every way of moving the set point ends in the same clamp.
   */
  public void _method_for_SP2_dragaction() { limitSetPoint(); }
  /**
   * This gives 27 with the reset values; sizex of -4.5 draws the arrow leftwards to 22.5, and
   * SP2's label starts 0.5 to the right.
   */
  public double _method_for_Setpoint_2_x() { return _method_for_Tank2_x() + D2aux / 2 + 5; }
  public double _method_for_Setpoint_2_sizex() { return -4.5; }
  public boolean _method_for_Setpoint_2_visible() { return automaticMode && !connectedVideo; }
  public void _method_for_Setpoint_2_pressaction() { limitSetPoint(); }
  public void _method_for_Setpoint_2_dragaction() { limitSetPoint(); }
  public void _method_for_Setpoint_2_action() { limitSetPoint(); }

  public boolean _method_for_Line_visible() { return automaticMode && !connectedVideo; }
  public boolean _method_for_LC_visible() { return automaticMode && !connectedVideo; }
  public boolean _method_for_LT_visible() { return automaticMode && !connectedVideo; }

  /**
   * Negative gains or times are raised to 0; Ti1 = 0 then freezes the integral in pidControl.
   */
  public void _method_for_CampoK1_action() { Kc1 = Math.max(0.0, Kc1); }
  public void _method_for_CampoTi1_action() { Ti1 = Math.max(0.0, Ti1); }
  public void _method_for_CampoTd1_action() { Td1 = Math.max(0.0, Td1); }

  /**
   * Moving a slider copies its value into the flow, and update copies q3 and q4 back, so the PID's
   * q3 shows on the slider.
   */
  public void _method_for_ManualControl_q3_action() { q3 = q3slider; }
  public void _method_for_ManualControl_q4_action() { q4 = q4slider; }
  /**
   * Typed flows are clamped to 0…qmax.
   */
  public void _method_for_Q3_action() { q3 = Math.max(0.0, Math.min(qmax, q3)); }
  public void _method_for_Q4_action() { q4 = Math.max(0.0, Math.min(qmax, q4)); }
  public boolean _method_for_SetPoint2_editable() { return automaticMode; }
  public void _method_for_SetPoint2_action() { limitSetPoint(); }

  public void _method_for_Play_action() { _simulation.play(); }
  public boolean _method_for_Pause_enabled() { return _simulation.isPlaying(); }
  public void _method_for_Pause_action() { _simulation.pause(); }
  /**
   * _reset also closes the laboratory session.
   */
  public void _method_for_Reset_action() { _reset(); }

  public boolean _method_for_Connect_enabled() { return !connected; }
  public void _method_for_Connect_action() {
    // The dialog opens with an empty message; ButtonAccept then runs login.
    lastErrorMsg = "";
    showRemoteDialog = true;
  }
  public void _method_for_ButtonAccept_action() { login(); }

  public void _method_for_Manualbutton_action() {
    manualMode = true;
    automaticMode = false;
  }

  public void _method_for_PIDbutton_action() {
    manualMode = false;
    automaticMode = true;
    // The integral action starts from the flow in use
    pidControl1[0] = setPoint2 - h2;
    // With the integral starting at q3, the first output is q3 plus the proportional and
    // derivative terms, so the integral adds no jump.
    Iaction1 = q3;
  }

  public boolean _method_for_Start_Record_enabled() { return !grabar; }

  public void _method_for_Start_Record_action() {
    // Starting a record drops the previous one.
    registroTime = new ArrayList<Double>(); registroH1 = new ArrayList<Double>(); registroH2 = new ArrayList<Double>();
    registroQ3 = new ArrayList<Double>(); registroQ4 = new ArrayList<Double>();
    grabar = true;
  }

  /** Writes the records as columns of text: a header, then one row per step. */
  @SuppressWarnings("unchecked")
  public void _method_for_Stop_Record_action() {
    File file = chooseFile("Stop Record");
    // Cancelling leaves recording on.
    if (file == null) return;
    List<Double>[] columns = new List[] { (List<Double>) registroTime, (List<Double>) registroH1, (List<Double>) registroH2,
        (List<Double>) registroQ3, (List<Double>) registroQ4 };
    try (PrintWriter writer = new PrintWriter(file, StandardCharsets.UTF_8)) {
      writer.println("t\th1\th2\tq3\tq4");
      // All five lists grow together in step, so the time column's size bounds each of them.
      for (int i = 0; i < columns[0].size(); i++) {
        StringBuilder row = new StringBuilder();
        // Columns are tab-separated, and the first column gets no leading tab.
        for (List<Double> column : columns) row.append(row.length() == 0 ? "" : "\t").append(column.get(i));
        writer.println(row);
      }
    } catch (IOException ex) {
      lastErrorMsg = "Cannot write " + file + " (" + ex.getMessage() + ")";
      return;
    }
    // Recording stops only after a successful write, so a failed write can be tried again.
    grabar = false;
    lastErrorMsg = "Recorded " + columns[0].size() + " steps in " + file;
  }

  /** Writes the two plots as a PNG image. */
  public void _method_for_Save_Graph_action() {
    File file = chooseFile("Save Graph");
    if (file == null) return;
    // A name without a dot gets .png appended.
    if (!file.getName().contains(".")) file = new File(file.getPath() + ".png");
    Component plots = _view.getComponent("PanelPlot");
    // Captures the panel at its current on-screen size by painting it into the image.
    BufferedImage picture = new BufferedImage(plots.getWidth(), plots.getHeight(), BufferedImage.TYPE_INT_RGB);
    plots.paint(picture.getGraphics());
    try {
      ImageIO.write(picture, "png", file);
      lastErrorMsg = "Graph saved in " + file;
    } catch (IOException ex) {
      lastErrorMsg = "Cannot write " + file + " (" + ex.getMessage() + ")";
    }
  }

  public void _method_for_MainFrame_onClosing() { _onExit(); }

  // -------------------------------------------
  // Called by the applet
  // -------------------------------------------

  public void _reset() {
    // disconnect runs while connected and out still hold the session, because reset() clears both
    // without writing END.
    disconnect("");
    _simulation.reset();
  }

  public void _initialize() { _simulation.initialize(); }

  /** Leaves the laboratory's server cleanly and stops the video. */
  public void _onExit() {
    // Paused first so that no step talks to the server while END is being sent.
    _simulation.pause();
    disconnect("Disconnected");
  }
}
