/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs), written for this
 * project: the real library is served by no registry here. Only what the generated files call.
 */
package org.opensourcephysics.ejs;

/** What a generated model offers to its simulation. */
public interface Model {
  Simulation getSimulation();
  View getView();
  /** Gives every variable its starting value, runs the initialization and the fixed relations. */
  void reset();
  /** Runs the initialization and the fixed relations again, keeping the variables' values. */
  void initialize();
  /** One step of the evolution. */
  void step();
  /** The fixed relations. */
  void update();
}
