/*
 * Hosts the applet for tests the way a browser would: a JFrame, an AppletStub whose code and
 * document base are the working directory's file URL and whose parameters come from a map, and
 * init run on the event thread. The constructor then reads LauncherApplet's private _model by
 * reflection so tests can reach the model and its EjsControl view. The other helpers run work on
 * the event thread and wait for it, count a trace's points, answer modal file choosers from a
 * separate thread, and dispose every window.
 */
package renvofen;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.opensourcephysics.ejs.LauncherApplet;
import org.opensourcephysics.ejs.control.EjsControl;

/** Starts the applet as its host does: inside a frame, with a codebase and its parameters. */
@SuppressWarnings("removal")
class AppletHost {
  final JFrame frame = new JFrame("host");
  final tankjpeg2Applet applet = new tankjpeg2Applet();
  renvofen_2 model;
  EjsControl view;

  AppletHost(Map<String, String> parameters) throws Exception {
    // A file: URL has an empty host, so the model's initialize falls back to localhost.
    URL codebase = new File(".").toURI().toURL();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codebase; }
      public URL getCodeBase() { return codebase; }
      public String getParameter(String name) { return parameters.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    // Built and initialised on the event thread and waited for, so the model exists before the
    // reflection below.
    SwingUtilities.invokeAndWait(() -> {
      frame.add(applet);
      frame.setSize(740, 502);
      frame.setVisible(true);
      applet.init();
      frame.validate();
    });
    Field field = LauncherApplet.class.getDeclaredField("_model");
    field.setAccessible(true);
    model = (renvofen_2) field.get(applet);
    view = (EjsControl) model.getView();
  }

  Component component(String name) { return view.getComponent(name); }

  /** Runs on the event thread and waits. */
  void run(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }

  void steps(int n) throws Exception {
    // All n steps run as one event-thread task, so no other event-thread work runs between them.
    run(() -> { for (int i = 0; i < n; i++) model._simulation.step(); });
  }

  @SuppressWarnings("unchecked")
  int points(String trace) throws Exception {
    // Reads the trace element's private points field and returns how many entries it holds.
    Field field = view.getElement(trace).getClass().getDeclaredField("points");
    field.setAccessible(true);
    return ((List<double[]>) field.get(view.getElement(trace))).size();
  }

  /** Answers the next file chooser: picks the file, or cancels for null. */
  static void answerChooser(File file) {
    // Polls from its own thread because the modal chooser keeps the event thread inside
    // showSaveDialog, so call this before the action that opens it. It gives up after 200 tries of
    // 50 ms, about 10 s.
    Thread answer = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window window : Window.getWindows()) {
          JFileChooser chooser = window instanceof JDialog && window.isShowing() ? find((Container) window) : null;
          if (chooser == null) continue;
          // Approving or cancelling on the event thread ends showSaveDialog either way.
          SwingUtilities.invokeLater(() -> {
            if (file == null) chooser.cancelSelection();
            else {
              chooser.setSelectedFile(file);
              chooser.approveSelection();
            }
          });
          return;
        }
        try { Thread.sleep(50); } catch (InterruptedException ex) { return; }
      }
    });
    answer.start();
  }

  private static JFileChooser find(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JFileChooser) return (JFileChooser) c;
      // Depth-first search through nested containers.
      JFileChooser found = c instanceof Container ? find((Container) c) : null;
      if (found != null) return found;
    }
    return null;
  }

  void close() throws Exception {
    run(() -> {
      // applet.stop runs before every window is disposed.
      applet.stop();
      for (Window window : Window.getWindows()) window.dispose();
    });
  }
}
