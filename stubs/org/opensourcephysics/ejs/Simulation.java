/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs), written for this
 * project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs;

import java.awt.Component;
import java.net.URL;

import org.opensourcephysics.ejs.control.EjsControl;

/** Joins a model and its view and runs the model's evolution at a fixed rate of frames. */
public class Simulation {
  private Model model;
  private View view;
  private URL codebase;
  private Component parentComponent;
  private boolean autoplay;
  private final javax.swing.Timer timer = new javax.swing.Timer(40, e -> step());

  public void setCodebase(URL url) { codebase = url; }
  public void setModel(Model model) { this.model = model; }
  public Model getModel() { return model; }
  public void setView(View view) { this.view = view; }
  public void setFPS(int fps) { timer.setDelay(1000/fps); }
  public void setAutoplay(boolean autoplay) { this.autoplay = autoplay; }
  public void setParentComponent(Component component) { parentComponent = component; }
  public Component getParentComponent() { return parentComponent; }

  /** Texts are not translated: the default is the text. */
  public String translateString(String key, String defaultValue) { return defaultValue; }

  /** Shows the view's windows, once the applet has captured the ones it embeds. */
  public void initEmersion() {
    ((EjsControl) view).emerge();
    if (autoplay) play();
  }

  public void play() { timer.start(); }
  public void pause() { timer.stop(); }
  public boolean isPlaying() { return timer.isRunning(); }
  public boolean isPaused() { return !timer.isRunning(); }

  /** One frame: the evolution, the fixed relations, the view. */
  public void step() {
    model.step();
    updateAfterModelAction();
  }

  /** Paused, the model back to its start, the traces cleared. */
  public void reset() {
    pause();
    model.reset();
    view.reset();
    view.update();
  }

  public void initialize() {
    model.initialize();
    view.update();
  }

  /** Runs the model's fixed relations and refreshes the view. */
  public void updateAfterModelAction() {
    model.update();
    view.update();
  }
}
