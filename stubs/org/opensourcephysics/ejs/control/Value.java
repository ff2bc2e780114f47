/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs.control), written
 * for this project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs.control;

/** The value of a view variable. */
public class Value {
  private final Object value;

  public Value(Object value) { this.value = value; }

  public Object getObject() { return value; }
  public double getDouble() { return value instanceof Number ? ((Number) value).doubleValue() : 0.0; }
  public int getInt() { return (int) Math.round(getDouble()); }
  public boolean getBoolean() { return value instanceof Boolean ? (Boolean) value : "true".equals(value); }
  public String getString() { return value == null ? null : value.toString(); }
}
