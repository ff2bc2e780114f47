/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs), written for this
 * project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.RootPaneContainer;

import org.opensourcephysics.ejs.control.ControlElement;
import org.opensourcephysics.ejs.control.EjsControl;

/** The applet that a generated simulation starts from. */
@SuppressWarnings({"serial", "removal"})
public class LauncherApplet extends JApplet {
  protected Model _model;
  protected Simulation _simulation;
  protected View _view;

  public void init() { }

  /** The frame that holds the applet in its host, or null. */
  public Frame getParentFrame() {
    Container c = getParent();
    while (c != null && !(c instanceof Frame)) c = c.getParent();
    return (Frame) c;
  }

  /** Moves the content of the view's window into the applet; the window itself is never shown. */
  public Component captureWindow(View view, String name) {
    ControlElement window = ((EjsControl) view).getElement(name);
    window.setProperty("visible", "false");
    Container content = ((RootPaneContainer) window.getComponent()).getContentPane();
    getContentPane().add(content, BorderLayout.CENTER);
    validate();
    return content;
  }
}
