/*
 * Drives the two-tank simulation through its Swing widgets and then checks the fields of the
 * generated model. Each widget is found by name through AppletHost. `start` builds a fresh host
 * with no parameters before each test, and `close` shuts it after, so no state carries between
 * tests. Widget actions go through `host.run`. Tests of timing use real sleeps, while the others
 * advance with `host.steps`. Files go to a temporary folder; `AppletHost.answerChooser` is given
 * the file, or null for a cancel, before the click that asks for it.
 */
package renvofen;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The local jobs: start, play and pause, reset, manual and automatic mode, eJournal. */
public class TwoTankTest {
  /**
   * JUnit creates this folder for each test and deletes it afterwards, so record and image files
   * never collide between tests.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private AppletHost host;
  private renvofen_2 model;

  @Before public void start() throws Exception {
    // An empty parameter map is what lets the first test expect the default host name and port.
    host = new AppletHost(Map.of());
    model = host.model;
  }

  @After public void close() throws Exception { host.close(); }

  private void click(String name) throws Exception { host.run(() -> ((AbstractButton) host.component(name)).doClick()); }

  /**
   * `setText` alone only marks a number field as edited; the value reaches the model only on the
   * action event, which parses the text.
   */
  private void type(String field, String text) throws Exception {
    host.run(() -> {
      ((JTextField) host.component(field)).setText(text);
      ((JTextField) host.component(field)).postActionEvent();
    });
  }

  @Test public void startCapturesTheWindowIntoTheApplet() throws Exception {
    JFrame mainFrame = (JFrame) host.component("MainFrame");
    assertEquals("Two-tank system", mainFrame.getTitle());
    assertFalse(mainFrame.isVisible());
    // Each named part must have been moved out of its own window into the applet.
    for (String part : new String[] { "DrawingPanel", "PlottingH1&H2&Setpoint", "PlottingControlSignal", "MenuBar", "Play" }) {
      assertTrue(part, SwingUtilities.isDescendingFrom(host.component(part), host.applet));
    }
    assertEquals("localhost", model.hostName);
    assertEquals(model.DEFAULT_PORT, model.port);
  }

  @Test public void playRunsTheSimulationAndPauseStopsIt() throws Exception {
    click("Play");
    // The Play timer runs in real time, so the test waits a real second and needs more than one
    // unit of model time to have passed.
    Thread.sleep(1000);
    click("Pause");
    double t = model.t;
    assertTrue(t > 1);
    assertTrue(model.h1 > 0 && model.h2 > 0);
    assertTrue(model.angle != 0 && model.angle2 != 0);
    assertTrue(host.points("TraceH2") > 10);
    // After a further 300 ms paused, `t` must be exactly unchanged, which shows the timer stopped.
    Thread.sleep(300);
    assertEquals(t, model.t, 0);
    assertFalse(host.component("Pause").isEnabled());
    assertTrue(host.component("Play").isEnabled());
  }

  @Test public void resetBringsEverythingBackAndClearsTheTraces() throws Exception {
    // Automatic mode is switched on first so that Reset can be seen to bring back manual mode.
    click("PIDbutton");
    click("Play");
    Thread.sleep(500);
    click("Reset");
    assertEquals(0, model.t, 0);
    assertEquals(0, model.h1, 0);
    assertTrue(model.manualMode && !model.automaticMode);
    assertTrue(model._simulation.isPaused());
    // Resetting the view clears the traces, but the update that follows may add a point again, so
    // a couple of points are allowed.
    assertTrue(host.points("TraceH1") <= 2);
  }

  @Test public void manualFlowsComeFromTheSlidersAndFields() throws Exception {
    // The slider runs 0 to 1000 over its range, so 300 gives 0.3 × qmax.
    host.run(() -> ((JSlider) host.component("ManualControl_q3")).setValue(300));
    assertEquals(0.3 * model.qmax, model.q3, 1e-9);
    type("Q4", "30");
    assertEquals(30, model.q4, 0);
    assertEquals(30, model.q4slider, 0);
    // The level is checked only after 3000 steps, once it has had time to settle.
    host.steps(3000);
    // Tank1 settles where its outflow equals q4
    assertEquals(Math.pow(30 / model.a1, 2) / (2 * model.g), model.h1, 0.1);
    // A flow typed beyond its range stays within 0...qmax
    type("Q4", "250");
    // 250 is clamped to qmax and -5 to 0.
    assertEquals(model.qmax, model.q4, 0);
    type("Q3", "-5");
    assertEquals(0, model.q3, 0);
  }

  @Test public void automaticModeHoldsH2AtTheSetPoint() throws Exception {
    click("PIDbutton");
    // In automatic mode the controller owns q3, so its slider is disabled and its field is
    // read-only.
    assertFalse(host.component("ManualControl_q3").isEnabled());
    assertFalse(((JTextField) host.component("Q3")).isEditable());
    type("SetPoint2", "12");
    host.steps(3000);
    assertEquals(12, model.h2, 0.2);
    // The slider's variable follows the q3 the controller computes.
    assertEquals(model.q3, model.q3slider, 0);
    // A new gain must still let h2 reach a new set point within 0.2.
    type("CampoK1", "20");
    assertEquals(20, model.Kc1, 0);
    type("SetPoint2", "20");
    host.steps(3000);
    assertEquals(20, model.h2, 0.2);
    click("Manualbutton");
    // Back in manual mode the slider drives q3 again: 100 gives 0.1 × qmax.
    host.run(() -> ((JSlider) host.component("ManualControl_q3")).setValue(100));
    assertEquals(0.1 * model.qmax, model.q3, 1e-9);
  }

  @Test public void setPointStaysWithinItsRange() throws Exception {
    click("PIDbutton");
    type("SetPoint2", "50");
    // 50 is clamped to hr1max and -3 to hr1min.
    assertEquals(model.hr1max, model.setPoint2, 0);
    type("SetPoint2", "-3");
    assertEquals(model.hr1min, model.setPoint2, 0);
    // Drag the arrow from its place to above the drawing
    type("SetPoint2", "10");
    Component canvas = host.component("DrawingPanel");
    // World coordinates are turned into pixels with no margins, as the drawing panel has none. The
    // row is counted from the top, so `py` is the row of height 10, the set point just typed, and
    // `middle` is the row of height 20.
    double x = model._method_for_Setpoint_2_x() + model._method_for_Setpoint_2_sizex() / 2;
    int px = (int) ((x - model.xmin) * canvas.getWidth() / (model.xmax - model.xmin));
    int py = (int) ((model.ymax - 10) * canvas.getHeight() / (model.ymax - model.ymin));
    int middle = (int) ((model.ymax - 20) * canvas.getHeight() / (model.ymax - model.ymin));
    host.run(() -> {
      for (Object[] e : new Object[][] { { MouseEvent.MOUSE_PRESSED, py }, { MouseEvent.MOUSE_DRAGGED, middle } }) {
        canvas.dispatchEvent(new MouseEvent(canvas, (Integer) e[0], 0, 0, px, (Integer) e[1], 1, false, MouseEvent.BUTTON1));
      }
    });
    // Dragging to height 20 moves the set point there, within half a unit for pixel rounding.
    assertEquals(20, model.setPoint2, 0.5);
    host.run(() -> {
      // Row 0 is the top of the panel (ymax), beyond the range, so the set point ends clamped at
      // hr1max.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, px, 0, 1, false, MouseEvent.BUTTON1));
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, px, 0, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals(model.hr1max, model.setPoint2, 0);
  }

  @Test public void recordWritesOneRowPerStep() throws Exception {
    click("Start_Record");
    // Recording disables its own start button.
    assertFalse(host.component("Start_Record").isEnabled());
    host.steps(5);
    // A cancelled choice writes nothing and goes on recording
    AppletHost.answerChooser(null);
    click("Stop_Record");
    // After the cancel, recording is still on.
    assertTrue(model.grabar);
    File file = folder.newFile("record.txt");
    AppletHost.answerChooser(file);
    click("Stop_Record");
    assertFalse(model.grabar);
    List<String> lines = Files.readAllLines(file.toPath());
    assertEquals("t\th1\th2\tq3\tq4", lines.get(0));
    // One header line plus one row for each of the 5 steps gives 6 lines.
    assertEquals(6, lines.size());
    // The last row holds the current t and h2, in columns 0 and 2.
    String[] last = lines.get(5).split("\t");
    assertEquals(model.t, Double.parseDouble(last[0]), 1e-9);
    assertEquals(model.h2, Double.parseDouble(last[2]), 1e-9);
  }

  @Test public void saveGraphWritesThePlotsAsAnImage() throws Exception {
    host.steps(20);
    // The name is given without an extension, and the image is read back from `graph.png`.
    File file = new File(folder.getRoot(), "graph");
    AppletHost.answerChooser(file);
    click("Save_Graph");
    java.awt.image.BufferedImage image = ImageIO.read(new File(folder.getRoot(), "graph.png"));
    assertEquals(host.component("PanelPlot").getWidth(), image.getWidth());
    assertEquals(host.component("PanelPlot").getHeight(), image.getHeight());
  }
}
