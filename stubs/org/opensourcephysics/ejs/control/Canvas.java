/*
 * Stand-in for the EJS runtime (Easy Java Simulations' org.opensourcephysics.ejs.control), written
 * for this project: the real library is served by no registry here. Only what the generated files call.
 * Paints the figures of a drawing panel (tanks, pipes, pumps, symbols, lines, texts, arrows, an image)
 * in its world units, and the traces of a plotting panel on plain axes. An enabled arrow is dragged.
 */
package org.opensourcephysics.ejs.control;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class Canvas extends JPanel {
  private static final int LEFT = 45, RIGHT = 10, TOP = 20, BOTTOM = 30;
  private final ControlElement panel;
  private final boolean plot;
  private double xmin, xmax, ymin, ymax;
  private ControlElement dragged;

  Canvas(ControlElement panel) {
    this.panel = panel;
    this.plot = "ControlPlottingPanel".equals(panel.kind);
    setPreferredSize(plot ? new Dimension(280, 170) : new Dimension(300, 300));
    MouseAdapter mouse = new MouseAdapter() {
      // Only an enabled, visible arrow reacts to the mouse here, picked when the press falls
      // within 6 pixels of its shaft; every other figure ignores presses and drags, while EJS lets
      // any enabled interactive element be dragged.
      public void mousePressed(MouseEvent e) {
        for (ControlElement figure : panel.figures) {
          if ("ControlArrow".equals(figure.kind) && figure.bool("enabled", false) && figure.bool("visible", true)
              && line(figure).ptSegDist(e.getX(), e.getY()) < 6) {
            dragged = figure;
            figure.fire("pressaction", "_ejs_SecondAction_");
            return;
          }
        }
      }
      public void mouseDragged(MouseEvent e) {
        if (dragged == null) return;
        dragged.changed("x", worldX(e.getX()));
        dragged.changed("y", worldY(e.getY()), "dragaction", "_ejs_SecondAction_");
      }
      public void mouseReleased(MouseEvent e) {
        if (dragged != null) dragged.fire("action", "_ejs_SecondAction_");
        dragged = null;
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  private double worldX(int px) { return xmin + (px - left()) * (xmax - xmin) / (getWidth() - left() - right()); }
  private double worldY(int py) { return ymin + (getHeight() - bottom() - py) * (ymax - ymin) / (getHeight() - top() - bottom()); }
  private double px(double x) { return left() + (x - xmin) * (getWidth() - left() - right()) / (xmax - xmin); }
  private double py(double y) { return getHeight() - bottom() - (y - ymin) * (getHeight() - top() - bottom()) / (ymax - ymin); }
  private int left() { return plot ? LEFT : 0; }
  private int right() { return plot ? RIGHT : 0; }
  private int top() { return plot ? TOP : 0; }
  private int bottom() { return plot ? BOTTOM : 0; }

  private Line2D line(ControlElement arrow) {
    double x = arrow.num("x", 0), y = arrow.num("y", 0);
    return new Line2D.Double(px(x), py(y), px(x + arrow.num("sizex", 0)), py(y + arrow.num("sizey", 0)));
  }

  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g = (Graphics2D) graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (plot) paintPlot(g);
    else {
      xmin = panel.num("minimumX", 0);
      xmax = panel.num("maximumX", 1);
      ymin = panel.num("minimumY", 0);
      ymax = panel.num("maximumY", 1);
      for (ControlElement figure : panel.figures) {
        if (figure.bool("visible", true)) paintFigure(g, figure);
      }
    }
  }

  private void paintFigure(Graphics2D g, ControlElement f) {
    double x = f.num("x", 0), y = f.num("y", 0);
    g.setStroke(new BasicStroke((float) f.num("stroke", 1)));
    switch (f.kind) {
      case "ControlImage": {
        Object image = f.get("image");
        double w = f.num("sizex", 1), h = f.num("sizey", 1);
        if (image instanceof Image) g.drawImage((Image) image, (int) px(x - w / 2), (int) py(y + h / 2),
            (int) (px(x + w / 2) - px(x - w / 2)), (int) (py(y - h / 2) - py(y + h / 2)), null);
        break;
      }
      case "ControlTank": {
        double w = f.num("width", 1), h = f.num("height", 1), level = Math.max(0, Math.min(h, f.num("level", 0)));
        int left = (int) px(x - w / 2), width = (int) (px(x + w / 2) - left);
        g.setColor(f.color("fillColor", Color.blue));
        g.fillRect(left, (int) py(y + level), width, (int) (py(y) - py(y + level)));
        g.setColor(Color.black);
        g.drawRect(left, (int) py(y + h), width, (int) (py(y) - py(y + h)));
        break;
      }
      case "ControlPipe":
      case "ControlLine": {
        double[] xs = f.array("x"), ys = f.array("y");
        double ox = f.num("positionx", 0), oy = f.num("positiony", 0);
        Path2D path = new Path2D.Double();
        for (int i = 0; i < Math.min(xs.length, ys.length); i++) {
          if (i == 0) path.moveTo(px(ox + xs[i]), py(oy + ys[i]));
          else path.lineTo(px(ox + xs[i]), py(oy + ys[i]));
        }
        boolean pipe = "ControlPipe".equals(f.kind);
        float width = pipe ? (float) f.num("width", 1) : 1f;
        if (width <= 0 || xs.length < 2) break;
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g.setColor(!pipe || f.bool("filled", false) ? f.color("color", Color.black) : Color.gray);
        g.draw(path);
        if ("FILLED_ARROW".equals(f.str("endType", ""))) {
          int n = xs.length - 1;
          arrowHead(g, px(ox + xs[n - 1]), py(oy + ys[n - 1]), px(ox + xs[n]), py(oy + ys[n]));
        }
        break;
      }
      case "ControlPump": {
        int r = (int) f.num("sizex", 10), cx = (int) px(x), cy = (int) py(y);
        int side = "LEFT".equals(f.str("type", "")) ? -1 : 1;
        g.setColor(f.color("fillColor", Color.red));
        g.fillRect(cx + (side < 0 ? -r - 6 : r - 2), cy - r, 8, 6);
        if (f.bool("filled", false)) g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
        g.setColor(Color.black);
        g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
        double angle = f.num("rotorAngle", 0);
        g.draw(new Line2D.Double(cx - r * Math.cos(angle), cy + r * Math.sin(angle), cx + r * Math.cos(angle), cy - r * Math.sin(angle)));
        if (f.bool("showText", false)) g.drawString(ControlElement.format(f.str("valueFormat", "0.#"), f.num("value", 0)), cx - 2 * r, cy + r + 12);
        break;
      }
      case "ControlSymbol": {
        int d = (int) f.num("sizey", 20), cx = (int) px(x), cy = (int) py(y);
        g.setColor(f.color("fillColor2", Color.white));
        g.fillOval(cx - d / 2, cy - d / 2, d, d);
        g.setColor(Color.black);
        g.drawOval(cx - d / 2, cy - d / 2, d, d);
        String text = f.str("text2", "");
        g.drawString(text, cx - g.getFontMetrics().stringWidth(text) / 2, cy + 4);
        break;
      }
      case "ControlText":
        g.setColor(f.color("color", Color.black));
        g.setFont(f.font());
        g.drawString(f.str("text", ""), (int) px(x), (int) py(y));
        break;
      case "ControlArrow": {
        Line2D line = line(f);
        g.setColor(f.color("color", Color.black));
        g.setStroke(new BasicStroke(2));
        g.draw(line);
        arrowHead(g, line.getX1(), line.getY1(), line.getX2(), line.getY2());
        break;
      }
      // Kinds not named above draw nothing in this stub, a trace placed in a drawing panel among
      // them.
      default:
    }
  }

  private static void arrowHead(Graphics2D g, double x1, double y1, double x2, double y2) {
    double a = Math.atan2(y2 - y1, x2 - x1);
    Path2D head = new Path2D.Double();
    head.moveTo(x2, y2);
    head.lineTo(x2 - 9 * Math.cos(a - 0.4), y2 - 9 * Math.sin(a - 0.4));
    head.lineTo(x2 - 9 * Math.cos(a + 0.4), y2 - 9 * Math.sin(a + 0.4));
    head.closePath();
    g.fill(head);
  }

  private void paintPlot(Graphics2D g) {
    g.setColor(panel.color("background", Color.white));
    g.fillRect(0, 0, getWidth(), getHeight());
    xmin = ymin = Double.MAX_VALUE;
    xmax = ymax = -Double.MAX_VALUE;
    for (ControlElement trace : panel.figures) {
      for (double[] p : trace.points) {
        xmin = Math.min(xmin, p[0]); xmax = Math.max(xmax, p[0]);
        ymin = Math.min(ymin, p[1]); ymax = Math.max(ymax, p[1]);
      }
    }
    // The axes always fit the points here. minimumY and maximumY can only widen the y range, and
    // the x range ignores any limits or autoscale settings, which EJS plotting panels honour.
    ymin = Math.min(ymin, panel.num("minimumY", ymin));
    ymax = Math.max(ymax, panel.num("maximumY", ymax));
    if (xmin > xmax) { xmin = 0; xmax = 1; }
    if (ymin > ymax) { ymin = 0; ymax = 1; }
    if (xmax - xmin < 1e-9) xmax = xmin + 1;
    if (ymax - ymin < 1e-9) ymax = ymin + 1;
    g.setColor(Color.white);
    g.fillRect(LEFT, TOP, getWidth() - LEFT - RIGHT, getHeight() - TOP - BOTTOM);
    g.setColor(Color.black);
    g.drawRect(LEFT, TOP, getWidth() - LEFT - RIGHT, getHeight() - TOP - BOTTOM);
    g.setFont(getFont().deriveFont(10f));
    for (int i = 0; i <= 4; i++) {
      double vx = xmin + i * (xmax - xmin) / 4, vy = ymin + i * (ymax - ymin) / 4;
      g.drawString(ControlElement.format("0.#", vx), (int) px(vx) - 8, getHeight() - BOTTOM + 12);
      g.drawString(ControlElement.format("0.#", vy), 4, (int) py(vy) + 4);
    }
    g.drawString(panel.str("title", ""), getWidth() / 2 - 30, 14);
    g.drawString(panel.str("titleX", ""), getWidth() / 2, getHeight() - 4);
    g.drawString(panel.str("titleY", ""), 2, TOP - 6);
    for (ControlElement trace : panel.figures) {
      g.setColor(trace.color("color", Color.black));
      double[] last = null;
      for (double[] p : trace.points) {
        if (last != null && trace.bool("connected", true)) g.draw(new Line2D.Double(px(last[0]), py(last[1]), px(p[0]), py(p[1])));
        else g.fillRect((int) px(p[0]) - 1, (int) py(p[1]) - 1, 2, 2);
        last = p;
      }
    }
  }
}
