/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs.control), written
 * for this project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs.control;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opensourcephysics.ejs.Simulation;

/**
 * The view's variables, the targets its actions call, and its elements. A property value is a literal
 * (number, {array}, "string"), a binding to a variable (its bare name, or %name%), or a method of a
 * target evaluated at every update (%_model.method()%).
 */
public class EjsControl {
  private static final Pattern CALL = Pattern.compile("\\s*(?:(\\w+)\\.)?(\\w+)\\((?:\"([^\"]*)\")?\\)\\s*;?\\s*");

  private final Simulation simulation;
  final Frame ownerFrame;
  URL userCodebase;
  boolean emerged;
  private boolean updateSimulation = true;
  private final Map<String, Object> targets = new HashMap<>();
  private final Map<String, Object> variables = new HashMap<>();
  private final Map<String, String> listeners = new HashMap<>();
  private final Map<String, ControlElement> elements = new HashMap<>();
  private final List<ControlElement> order = new ArrayList<>();

  public EjsControl(Simulation simulation, String name, Frame frame) {
    this.simulation = simulation;
    this.ownerFrame = frame;
    javax.swing.UIManager.put("swing.boldMetal", Boolean.FALSE);
  }

  public void addTarget(String name, Object target) { targets.put(name, target); }
  public void addListener(String variable, String action) { listeners.put(variable, action); }
  public void setUpdateSimulation(boolean update) { updateSimulation = update; }
  public void setUserCodebase(URL url) { userCodebase = url; }

  public void setValue(String name, double value) { variables.put(name, value); }
  public void setValue(String name, int value) { variables.put(name, value); }
  public void setValue(String name, boolean value) { variables.put(name, value); }
  public void setValue(String name, Object value) { variables.put(name, value); }

  public Value getValue(String name) { return new Value(variables.get(name)); }
  public double getDouble(String name) { return getValue(name).getDouble(); }
  public int getInt(String name) { return getValue(name).getInt(); }
  public boolean getBoolean(String name) { return getValue(name).getBoolean(); }
  public String getString(String name) { return getValue(name).getString(); }
  public Object getObject(String name) { return variables.get(name); }

  /** First initialization: the variables receive the model's values. */
  public void initialize() { update(); }

  /** Copies one variable back into the model; the generated view fills it in. */
  public void read(String name) { }

  /** The action that a variable's listener runs. */
  public void apply(String name) { read(name); }

  /** Refreshes every element from the variables. */
  public void update() {
    for (ControlElement element : order) element.refresh();
  }

  /** Clears the traces. */
  public void reset() {
    for (ControlElement element : order) element.clear();
  }

  /** Shows the windows. */
  public void emerge() {
    emerged = true;
    update();
  }

  public ControlElement addNamed(String className, String name) {
    ControlElement element = new ControlElement(this, className.substring(className.lastIndexOf('.') + 1), name);
    elements.put(name, element);
    order.add(element);
    return element;
  }

  public ControlElement getElement(String name) { return elements.get(name); }

  /** The Swing component of an element, or null. */
  public java.awt.Component getComponent(String name) { return elements.get(name).getComponent(); }

  /** The name of the variable that a property value binds to, or null for a literal. */
  String variableOf(String raw, boolean textual) {
    if (raw == null) return null;
    if (raw.length() > 2 && raw.startsWith("%") && raw.endsWith("%") && raw.indexOf('(') < 0) return raw.substring(1, raw.length() - 1);
    return !textual && variables.containsKey(raw) ? raw : null;
  }

  Object resolve(String raw, boolean textual) {
    if (raw == null) return null;
    String variable = variableOf(raw, textual);
    if (variable != null) return variables.get(variable);
    if (raw.length() > 2 && raw.startsWith("%") && raw.endsWith("%")) return invoke(raw.substring(1, raw.length() - 1));
    if (raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"")) return raw.substring(1, raw.length() - 1);
    if (textual) return raw;
    if (raw.startsWith("{") && raw.endsWith("}")) {
      String[] items = raw.substring(1, raw.length() - 1).split(",");
      double[] array = new double[items.length];
      for (int i = 0; i < items.length; i++) array[i] = Double.parseDouble(items[i].trim());
      return array;
    }
    try { return Double.valueOf(raw); } catch (NumberFormatException ex) { return raw; }
  }

  /** A widget changed a variable: sets it and runs the variable's listener. */
  void set(String raw, Object value) {
    String variable = variableOf(raw, false);
    if (variable == null) return;
    variables.put(variable, value);
    String listener = listeners.get(variable);
    if (listener != null && updateSimulation) invoke(listener);
  }

  /** Runs an action such as _model.method(), apply("x") or updateAfterModelAction(). */
  Object invoke(String action) {
    Matcher m = CALL.matcher(action);
    if (!m.matches()) throw new IllegalArgumentException("Not an action: " + action);
    Object[] candidates = m.group(1) == null ? new Object[] { this, simulation } : new Object[] { targets.get(m.group(1)) };
    Object[] arguments = m.group(3) == null ? new Object[0] : new Object[] { m.group(3) };
    for (Object target : candidates) {
      for (Method method : target.getClass().getMethods()) {
        if (!method.getName().equals(m.group(2)) || method.getParameterCount() != arguments.length) continue;
        try {
          return method.invoke(target, arguments);
        } catch (InvocationTargetException ex) {
          ex.getCause().printStackTrace();
          return null;
        } catch (IllegalAccessException ex) {
          throw new IllegalStateException(ex);
        }
      }
    }
    throw new IllegalArgumentException("No method for " + action);
  }
}
