/*
 * Stand-in for the Compaq Swing layout library's layout manager of this name, which no registry
 * serves. Places each component by the edges its Attachments name (see Attachments); an edge
 * pair attached on both sides stretches the component, a single edge keeps its preferred size.
 * The constraint is copied when the component is added, as callers reuse one object.
 */
package com.compaq.zso;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class AttachLayout implements LayoutManager2 {
    private static final int EDGE = 1, COMPONENT = 3, POSITION = 5;

    private final Map constraints = new HashMap();

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof Attachments) {
            constraints.put(comp, ((Attachments) constraint).clone());
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    /** One axis of a constraint: start = left/top, end = right/bottom. */
    private static final class Axis {
        int startAtt, endAtt, startOff, endOff, endPos;
        Component startComp, endComp;
    }

    private Axis axis(Component c, boolean horizontal) {
        Attachments a = (Attachments) constraints.get(c);
        Axis x = new Axis();
        if (a == null) {
            return x;
        }
        if (horizontal) {
            x.startAtt = a.leftAttachment; x.startComp = a.leftComponent; x.startOff = a.leftOffset;
            x.endAtt = a.rightAttachment; x.endComp = a.rightComponent; x.endOff = a.rightOffset;
            x.endPos = a.rightPosition;
        } else {
            x.startAtt = a.topAttachment; x.startComp = a.topComponent; x.startOff = a.topOffset;
            x.endAtt = a.bottomAttachment; x.endComp = a.bottomComponent;
        }
        return x;
    }

    private static int pref(Component c, boolean horizontal) {
        Dimension d = c.getPreferredSize();
        return horizontal ? d.width : d.height;
    }

    /** Places components along one axis of a container of the given inner length. */
    private final class Placer {
        final boolean horizontal;
        final int inner;
        final Map pos = new HashMap(), len = new HashMap();

        Placer(boolean horizontal, int inner) {
            this.horizontal = horizontal;
            this.inner = inner;
        }

        void place(Component c) {
            if (pos.containsKey(c)) {
                return;
            }
            pos.put(c, new Integer(0));
            len.put(c, new Integer(pref(c, horizontal)));
            Axis x = axis(c, horizontal);
            Integer start = null, end = null;
            if (x.startAtt == EDGE) {
                start = new Integer(x.startOff);
            } else if (x.startAtt == COMPONENT && x.startComp != null) {
                place(x.startComp);
                start = new Integer(at(x.startComp) + length(x.startComp) + x.startOff);
            }
            if (x.endAtt == EDGE) {
                end = new Integer(inner - x.endOff);
            } else if (x.endAtt == COMPONENT && x.endComp != null) {
                place(x.endComp);
                end = new Integer(at(x.endComp) - x.endOff);
            } else if (x.endAtt == POSITION) {
                end = new Integer(inner * x.endPos / 100 - x.endOff);
            }
            int p = start != null ? start.intValue()
                    : end != null ? end.intValue() - pref(c, horizontal) : 0;
            int l = start != null && end != null ? Math.max(0, end.intValue() - p) : pref(c, horizontal);
            pos.put(c, new Integer(p));
            len.put(c, new Integer(l));
        }

        int at(Component c) {
            return ((Integer) pos.get(c)).intValue();
        }

        int length(Component c) {
            return ((Integer) len.get(c)).intValue();
        }

        /** Distance from the start edge to the component's near edge at preferred sizes. */
        int before(Component c, int depth) {
            Axis x = axis(c, horizontal);
            if (depth > 50) {
                return 0;
            }
            return x.startAtt == EDGE ? x.startOff : x.startAtt == COMPONENT && x.startComp != null
                    ? before(x.startComp, depth + 1) + pref(x.startComp, horizontal) + x.startOff : 0;
        }

        /** Distance from the component's far edge to the end edge at preferred sizes. */
        int after(Component c, int depth) {
            Axis x = axis(c, horizontal);
            if (depth > 50) {
                return 0;
            }
            return x.endAtt == EDGE ? x.endOff : x.endAtt == COMPONENT && x.endComp != null
                    ? after(x.endComp, depth + 1) + pref(x.endComp, horizontal) + x.endOff : 0;
        }

        /** The inner length this axis needs so that the component gets its preferred size. */
        int needed(Component c) {
            Axis x = axis(c, horizontal);
            int reach = before(c, 0) + pref(c, horizontal);
            if (x.endAtt == POSITION && x.endPos > 0) {
                return (reach + x.endOff) * 100 / x.endPos;
            }
            return reach + after(c, 0);
        }
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Placer h = new Placer(true, parent.getWidth() - in.left - in.right);
        Placer v = new Placer(false, parent.getHeight() - in.top - in.bottom);
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            h.place(comps[i]);
            v.place(comps[i]);
        }
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            c.setBounds(in.left + h.at(c), in.top + v.at(c), h.length(c), v.length(c));
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Placer h = new Placer(true, 0), v = new Placer(false, 0);
        int w = 0, ht = 0;
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            w = Math.max(w, h.needed(comps[i]));
            ht = Math.max(ht, v.needed(comps[i]));
        }
        return new Dimension(w + in.left + in.right, ht + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
