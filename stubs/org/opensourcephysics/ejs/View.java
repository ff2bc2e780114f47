/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs), written for this
 * project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs;

/** What a generated view offers to its simulation. */
public interface View {
  /** Pushes the model's values into the view and refreshes every element. */
  void update();
  /** Clears what the elements accumulate (the traces). */
  void reset();
}
