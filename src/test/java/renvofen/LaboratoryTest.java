/*
 * Checks the model's laboratory session against a LabServer on loopback: login and its failures,
 * remote steps and how a session ends, and the camera stream. Each test starts a LabServer with
 * one account and serves it on its own thread, then hosts the applet with that server's port as
 * its parameter. The server's console output is captured so tests can check what it logged.
 * Buttons are clicked on the event thread through AppletHost, which waits for each action.
 */
package renvofen;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import lab.LabServer;

/** The remote jobs, against the laboratory's stand-in on loopback: connect, run the plant, video, close. */
public class LaboratoryTest {
  private final ByteArrayOutputStream labOutput = new ByteArrayOutputStream();
  private PrintStream console;
  private LabServer lab;
  private AppletHost host;
  private renvofen_2 model;

  @Before public void start() throws Exception {
    console = System.out;
    // Server messages go to labOutput; close restores the real console.
    System.setOut(new PrintStream(labOutput, true));
    // Port 0 asks for a free port, and the test reads the chosen one back with getPort.
    lab = new LabServer(0, "student", "secret");
    new Thread(lab::serve).start();
    host = new AppletHost(Map.of("port", String.valueOf(lab.getPort())));
    model = host.model;
  }

  @After public void close() throws Exception {
    host.close();
    lab.close();
    System.setOut(console);
  }

  private void click(String name) throws Exception { host.run(() -> ((AbstractButton) host.component(name)).doClick()); }

  private void login(String login, String password) throws Exception {
    // Connect only opens the dialog; ButtonAccept runs the login with whatever the fields hold.
    click("Connect");
    assertTrue(host.component("DialogLogin").isVisible());
    host.run(() -> {
      ((JTextField) host.component("InputLogin")).setText(login);
      ((JTextField) host.component("InputPassword")).setText(password);
    });
    click("ButtonAccept");
  }

  @Test public void connectLogsInOnlyWithTheRightPassword() throws Exception {
    assertEquals(lab.getPort(), model.port);
    // An empty login is refused with a message before any socket opens.
    login("", "secret");
    assertFalse(model.connected);
    assertFalse(model.lastErrorMsg.isEmpty());
    login("student", "wrong");
    assertFalse(model.connected);
    assertTrue(model.simulation);
    assertTrue(model.lastErrorMsg, model.lastErrorMsg.startsWith("Access denied"));
    login("student", "secret");
    assertTrue(model.connected);
    // The digest is sent as 32 lowercase hex digits, and the test pins the value it expects for
    // this password.
    assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", model.encryptedPass);
    assertFalse(model.simulation);
    assertFalse(host.component("DialogLogin").isVisible());
    assertFalse(host.component("Connect").isEnabled());
    assertEquals(model.slotTime, model.remainTime, 0);
  }

  @Test public void unreachableServerLeavesTheSimulation() throws Exception {
    // A port that has just been closed again has nothing listening, so the connect is refused.
    try (ServerSocket closed = new ServerSocket(0)) {
      model.port = closed.getLocalPort();
    }
    login("student", "secret");
    assertFalse(model.connected);
    assertTrue(model.lastErrorMsg, model.lastErrorMsg.startsWith("Cannot connect"));
  }

  @Test public void remoteStepsDriveThePlantUntilTheSessionEnds() throws Exception {
    login("student", "secret");
    host.steps(50);
    assertTrue(model.h1 > 0 && model.h2 > 0);
    // The test expects the reported flows to be within 1 of those sent.
    assertEquals(model.q3, model.q3_real, 1);
    assertEquals(model.q4, model.q4_real, 1);
    assertEquals(model.q3_real / model.Km, model.Vp_real, 1e-9);
    // 50 steps of 0.1 s take 5 s, which is 5/60 of a minute, from the slot.
    assertEquals(model.slotTime - 5.0 / 60, model.remainTime, 1e-9);
    // Closing the applet ends the session at the server
    host.run(host.applet::stop);
    assertFalse(model.connected);
    // Gives the server's thread time to log the end of the session.
    Thread.sleep(300);
    assertTrue(labOutput.toString(), labOutput.toString().contains("session ended for student"));
    // The time slot running out ends it too
    host.run(model._simulation::updateAfterModelAction);
    login("student", "secret");
    // 0.05 minutes is 3 s, or 30 steps, so the slot runs out within the 50 steps and the model
    // returns to simulation.
    model.remainTime = 0.05;
    host.steps(50);
    assertFalse(model.connected);
    assertTrue(model.simulation);
  }

  @Test public void videoShowsTheCameraInPlaceOfTheDrawing() throws Exception {
    HttpServer camera = LabServer.camera(0);
    try {
      login("student", "secret");
      model.stringURL = "http://127.0.0.1:" + camera.getAddress().getPort() + "/video";
      click("video");
      // Waits up to 5 s for three frames.
      for (int i = 0; i < 100 && model.m_imgidx < 3; i++) Thread.sleep(50);
      assertTrue(model.isMJPEG);
      assertTrue(model.m_imgidx >= 3);
      assertNotNull(model.image);
      assertTrue(model._method_for_Imagen_visible());
      assertFalse(model._method_for_Tank1_visible());
      // Unchecking stops the reader at once: image is already null before the thread ends.
      click("video");
      assertFalse(model.m_collecting);
      assertNull(model.image);
      assertTrue(model._method_for_Tank1_visible());
      // No camera: a message, and the program goes on
      camera.stop(0);
      click("video");
      // With the camera stopped, the reader fails three times and then clears video itself, while
      // the laboratory session stays up.
      for (int i = 0; i < 100 && model.video; i++) Thread.sleep(50);
      assertFalse(model.video);
      assertTrue(model.lastErrorMsg, model.lastErrorMsg.startsWith("Video:"));
      assertTrue(model.connected);
    } finally {
      camera.stop(0);
    }
  }
}
