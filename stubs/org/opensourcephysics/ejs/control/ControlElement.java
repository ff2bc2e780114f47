/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs.control), written
 * for this project: the real library is served by no registry here. Only what the generated files call.
 * One class for every kind of element, built from the simple name of its class: real Swing widgets for
 * the swing kinds; the drawing and plotting kinds are painted plainly by their panel (Canvas).
 */
package org.opensourcephysics.ejs.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.*;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** An element of the view: its properties, and the widget or figure they make. */
public class ControlElement {
  private static final Pattern NUMBER_FORMAT = Pattern.compile("(.*?)([#0][#0,]*(?:\\.[#0]+)?)?");
  private static final List<String> TEXTUAL = List.of("text", "title", "format", "valueFormat", "tooltip",
      "text2", "titleX", "titleY", "ticksFormat");

  final EjsControl control;
  final String kind;
  final String name;
  private final Map<String, String> properties = new LinkedHashMap<>();
  private final Component component;
  /** The figures of a drawing or plotting panel. */
  final List<ControlElement> figures = new ArrayList<>();
  /** The points of a trace. */
  final List<double[]> points = new ArrayList<>();
  private boolean refreshing, edited, first = true;

  ControlElement(EjsControl control, String kind, String name) {
    this.control = control;
    this.kind = kind;
    this.name = name;
    this.component = create();
  }

  public Component getComponent() { return component; }

  public ControlElement setProperty(String property, String value) {
    properties.put(property, value);
    if ("parent".equals(property)) control.getElement(value).add(this);
    else if ("layout".equals(property)) layout(value);
    return this;
  }

  // ---- values of properties

  Object get(String property) { return control.resolve(properties.get(property), TEXTUAL.contains(property)); }

  double num(String property, double def) {
    Object v = get(property);
    return v instanceof Number ? ((Number) v).doubleValue() : def;
  }

  boolean bool(String property, boolean def) {
    Object v = get(property);
    return v instanceof Boolean ? (Boolean) v : v == null ? def : "true".equals(v);
  }

  String str(String property, String def) {
    Object v = get(property);
    return v == null ? def : v.toString();
  }

  double[] array(String property) {
    Object v = get(property);
    return v instanceof double[] ? (double[]) v : new double[0];
  }

  int[] ints(String property) {
    String v = str(property, null);
    if (v == null) return null;
    String[] items = v.split(",");
    int[] result = new int[items.length];
    for (int i = 0; i < items.length; i++) result[i] = (int) Double.parseDouble(items[i].trim());
    return result;
  }

  Color color(String property, Color def) {
    String v = str(property, null);
    if (v == null) return def;
    int[] c = v.matches("[\\d ,]+") ? ints(property) : null;
    if (c != null) return new Color(c[0], c[1], c[2], c.length > 3 ? c[3] : 255);
    try { return (Color) Color.class.getField(v).get(null); } catch (ReflectiveOperationException ex) { return def; }
  }

  Font font() {
    String[] f = str("font", "Dialog,PLAIN,12").split(",");
    return new Font(f[0], "BOLD".equals(f[1]) ? Font.BOLD : Font.PLAIN, Integer.parseInt(f[2].trim()));
  }

  /** A format such as "Q1 = 0.##": the text before the number pattern, then the number. */
  static String format(String format, double value) {
    Matcher m = NUMBER_FORMAT.matcher(format);
    m.matches();
    String pattern = m.group(2) == null ? "0.#" : m.group(2);
    return m.group(1) + new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
  }

  /** The user changed the bound variable: set it, then the element's actions. */
  void changed(String property, Object value, String... actions) {
    control.set(properties.get(property), value);
    fire(actions);
  }

  void fire(String... actions) {
    for (String action : actions) {
      String raw = properties.get(action);
      if (raw != null) control.invoke(raw);
    }
  }

  // ---- widgets

  private Component create() {
    switch (kind) {
      case "ControlFrame": {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            fire("onClosing");
            if (bool("exit", false)) {
              fire("onExit");
              System.exit(0);
            }
          }
        });
        return frame;
      }
      case "ControlDialog": {
        JDialog dialog = new JDialog(control.ownerFrame);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            dialog.setVisible(false);
            changed("visible", false, "_ejs_SecondAction_");
          }
        });
        return dialog;
      }
      case "ControlPanel": return new JPanel(new BorderLayout());
      case "ControlSplitPanel": return new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      case "ControlLabel": {
        JLabel label = new JLabel();
        label.setMinimumSize(new Dimension(0, 0)); // a long text is cut rather than pushing its neighbours out
        return label;
      }
      case "ControlButton": {
        JButton button = new JButton();
        button.setMargin(new java.awt.Insets(2, 4, 2, 4));
        button.addActionListener(e -> fire("action", "_ejs_SecondAction_"));
        return button;
      }
      case "ControlMenuBar": return new JMenuBar();
      case "ControlMenu": return new JMenu();
      case "ControlMenuItem": {
        JMenuItem item = new JMenuItem();
        item.addActionListener(e -> fire("action", "_ejs_SecondAction_"));
        return item;
      }
      case "ControlCheckBox": {
        JCheckBox box = new JCheckBox();
        box.addActionListener(e -> changed("variable", box.isSelected(), "action", "_ejs_SecondAction_"));
        return box;
      }
      case "ControlNumberField": {
        JTextField field = new JTextField(3);
        field.getDocument().addDocumentListener(onEdit(() -> edited = true));
        field.addActionListener(e -> {
          try {
            double value = Double.parseDouble(field.getText().trim());
            edited = false;
            changed("variable", value, "action", "_ejs_SecondAction_");
          } catch (NumberFormatException ex) {
            field.getToolkit().beep();
          }
        });
        return field;
      }
      case "ControlTextField":
      case "ControlPasswordField": {
        JTextField field = "ControlTextField".equals(kind) ? new JTextField(8) : new JPasswordField(8);
        // Each keystroke sets the bound variable, and no action is ever fired for a text or
        // password field here, while an EJS text field runs its action when Enter is pressed.
        field.getDocument().addDocumentListener(onEdit(() -> changed("variable", field.getText())));
        return field;
      }
      case "ControlSlider": {
        JSlider slider = new JSlider(0, 1000);
        slider.setPreferredSize(new Dimension(140, 50));
        slider.addChangeListener(e -> {
          if (refreshing) return;
          double min = num("minimum", 0), max = num("maximum", 1);
          changed("variable", min + (max - min) * slider.getValue() / 1000.0, "action", "_ejs_SecondAction_");
        });
        return slider;
      }
      case "ControlBar": {
        JProgressBar bar = new JProgressBar(0, 1000);
        bar.setStringPainted(true);
        return bar;
      }
      case "ControlDrawingPanel":
      case "ControlPlottingPanel": return new Canvas(this);
      default: return null; // a figure, painted by its panel
    }
  }

  private DocumentListener onEdit(Runnable action) {
    return new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { if (!refreshing) action.run(); }
      public void removeUpdate(DocumentEvent e) { if (!refreshing) action.run(); }
      public void changedUpdate(DocumentEvent e) { }
    };
  }

  private Container container() {
    return component instanceof RootPaneContainer ? ((RootPaneContainer) component).getContentPane() : (Container) component;
  }

  private void layout(String layout) {
    Container c = container();
    String[] p = layout.split("[:,]");
    switch (p[0]) {
      case "vbox": c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS)); break;
      case "hbox": c.setLayout(new BoxLayout(c, BoxLayout.X_AXIS)); break;
      case "grid": c.setLayout(new GridLayout(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]))); break;
      // Any other layout name, flow among them, becomes a BorderLayout in this stub, while EJS has
      // a flow layout of its own.
      default: c.setLayout(p.length > 2 ? new BorderLayout(Integer.parseInt(p[1]), Integer.parseInt(p[2])) : new BorderLayout());
    }
  }

  /** Adds a child element: a widget to this container, a figure to this panel. */
  private void add(ControlElement child) {
    if (child.component == null) {
      figures.add(child);
    } else if (component instanceof JSplitPane) {
      JSplitPane split = (JSplitPane) component;
      if (split.getLeftComponent() == null) split.setLeftComponent(child.component);
      else split.setRightComponent(child.component);
    } else if (component instanceof JMenuBar || component instanceof JMenu) {
      ((JComponent) component).add(child.component);
    } else {
      Container c = container();
      String position = child.properties.getOrDefault("position", "center");
      if (c.getLayout() instanceof BorderLayout) c.add(child.component, position.substring(0, 1).toUpperCase() + position.substring(1));
      else c.add(child.component);
    }
  }

  /** Brings the widget up to date with its properties; a trace adds its point. */
  void refresh() {
    refreshing = true;
    try {
      if (component instanceof JComponent) refreshWidget((JComponent) component);
      else if (component instanceof Window) refreshWindow((Window) component);
      else if ("ControlTrace".equals(kind)) addPoint();
      first = false;
    } finally {
      refreshing = false;
    }
  }

  private void refreshWindow(Window window) {
    // The size and location are read only on the first refresh, so a later change to a variable
    // bound to them moves or resizes nothing here, whereas EJS applies a bound property again
    // whenever its variable changes.
    if (first) {
      int[] size = ints("size"), location = ints("location");
      if (size != null) window.setSize(size[0], size[1]);
      if (location != null) window.setLocation(location[0], location[1]);
    }
    if (window instanceof JFrame) {
      ((JFrame) window).setTitle(str("title", ""));
      ((JFrame) window).setResizable(bool("resizable", true));
    } else {
      ((JDialog) window).setTitle(str("title", ""));
    }
    boolean visible = bool("visible", true);
    if (control.emerged && visible != window.isVisible()) window.setVisible(visible);
  }

  private void refreshWidget(JComponent c) {
    // Border, size, font, tooltip, alignment and image are applied only once, on the first
    // refresh. Later changes to the variables bound to them have no effect here, unlike EJS, where
    // a bound property follows its variable on each update.
    if (first) {
      int[] border = ints("border"), size = ints("size");
      if (border != null) c.setBorder(new EmptyBorder(border[0], border[1], border[2], border[3]));
      if (size != null) c.setPreferredSize(new Dimension(size[0], size[1]));
      if (properties.containsKey("font")) c.setFont(font());
      if (properties.containsKey("tooltip")) c.setToolTipText(str("tooltip", null));
      int alignment = "RIGHT".equals(str("alignment", "")) ? SwingConstants.RIGHT : "LEFT".equals(str("alignment", "")) ? SwingConstants.LEFT : -1;
      if (c instanceof JLabel && alignment >= 0) ((JLabel) c).setHorizontalAlignment(alignment);
      if (c instanceof AbstractButton && alignment >= 0) ((AbstractButton) c).setHorizontalAlignment(alignment);
      if (c instanceof AbstractButton && properties.containsKey("image")) {
        String image = str("image", "");
        URL url = getClass().getResource("/" + image);
        if (url == null && control.userCodebase != null) try { url = new URL(control.userCodebase, image); } catch (java.net.MalformedURLException ex) { }
        if (url != null) ((AbstractButton) c).setIcon(new ImageIcon(url));
      }
    }
    if (properties.containsKey("foreground")) c.setForeground(color("foreground", Color.black));
    if (properties.containsKey("background")) c.setBackground(color("background", Color.lightGray));
    c.setEnabled(bool("enabled", true));
    double value = num("variable", 0), min = num("minimum", 0), max = num("maximum", 1);
    if (c instanceof JLabel) ((JLabel) c).setText(str("text", ""));
    else if (c instanceof JCheckBox) {
      ((JCheckBox) c).setText(str("text", ""));
      ((JCheckBox) c).setSelected(bool("variable", false));
    } else if (c instanceof AbstractButton) ((AbstractButton) c).setText(str("text", ""));
    else if ("ControlNumberField".equals(kind)) {
      JTextField field = (JTextField) c;
      field.setEditable(bool("editable", true));
      if (!edited || !field.isEditable()) {
        edited = false;
        String text = format(str("format", "0.##"), value);
        if (!text.equals(field.getText())) field.setText(text);
      }
    } else if (c instanceof JTextField) {
      String text = str("variable", "");
      if (!text.equals(((JTextField) c).getText())) ((JTextField) c).setText(text);
    } else if (c instanceof JSlider) {
      JSlider slider = (JSlider) c;
      slider.setValue((int) Math.round(1000 * (value - min) / (max - min)));
      int ticks = (int) num("ticks", 0);
      if (ticks > 1) {
        slider.setMajorTickSpacing(1000 / (ticks - 1));
        slider.setPaintTicks(true);
      }
      slider.setBorder(new TitledBorder(format(str("format", "0.##"), value)));
    } else if (c instanceof JProgressBar) {
      JProgressBar bar = (JProgressBar) c;
      bar.setValue(max > min ? (int) Math.round(1000 * (value - min) / (max - min)) : 0);
      bar.setString(format(str("format", "0.##"), value));
    } else if (c instanceof Canvas) c.repaint();
  }

  private void addPoint() {
    double[] point = { num("x", 0), num("y", 0) };
    if (bool("norepeat", false) && !points.isEmpty()) {
      double[] last = points.get(points.size() - 1);
      if (last[0] == point[0] && last[1] == point[1]) return;
    }
    points.add(point);
    int max = (int) num("maxpoints", 0);
    while (max > 0 && points.size() > max) points.remove(0);
  }

  void clear() { points.clear(); }
}
