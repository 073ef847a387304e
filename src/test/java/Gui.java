import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hjälpmetoder för testerna: startar programmet som OptApplet gör, klickar på knappar på
 * händelsetråden och svarar på modala dialoger från testtråden, med tidsgräns i stället för att
 * hänga.
 */
class Gui {
  static final long TIDSGRÄNS = 15000;

  /** Startar menyn som OptApplet.main (application) eller som appletens knapp gör. */
  static OptToolbar starta(boolean application) {
    return läs(() -> {
      OptApplet optapplet = new OptApplet();
      optapplet.application = application;
      optapplet.visaToolbar();
      return optapplet.opttoolbar;
    });
  }

  static void påEdt(Runnable r) {
    läs(() -> { r.run(); return null; });
  }

  static <T> T läs(Callable<T> c) {
    AtomicReference<T> svar = new AtomicReference<>();
    AtomicReference<Exception> fel = new AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try { svar.set(c.call()); } catch (Exception e) { fel.set(e); }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    if (fel.get() != null) throw new RuntimeException(fel.get());
    return svar.get();
  }

  /** Kör utan att vänta, så att en modal dialog som öppnas kan besvaras. */
  static void senare(Runnable r) {
    SwingUtilities.invokeLater(r);
  }

  /** Alla etiketters texter i fönstret, en per rad. */
  static String texter(Container rot) {
    return läs(() -> {
      StringBuilder sb = new StringBuilder();
      samla(rot, sb);
      return sb.toString();
    });
  }

  private static void samla(Container rot, StringBuilder sb) {
    for (Component k : rot.getComponents()) {
      if (k instanceof JLabel) sb.append(((JLabel) k).getText()).append('\n');
      if (k instanceof Container) samla((Container) k, sb);
    }
  }

  /** Klickar utan att vänta, så att en modal dialog som knappen öppnar kan besvaras. */
  static void klicka(Container rot, String text) {
    AbstractButton b = knapp(rot, text);
    if (b == null) fail("Ingen knapp: " + text);
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Klickar och väntar tills knappens händelse är klar. */
  static void klickaOchVänta(Container rot, String text) {
    klicka(rot, text);
    påEdt(() -> {});
  }

  static AbstractButton knapp(Container rot, String text) {
    for (Component k : rot.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
        return (AbstractButton) k;
      if (k instanceof Container) {
        AbstractButton b = knapp((Container) k, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  static <T extends Component> T hitta(Container rot, Class<T> typ) {
    for (Component k : rot.getComponents()) {
      if (typ.isInstance(k)) return typ.cast(k);
      if (k instanceof Container) {
        T t = hitta((Container) k, typ);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void väntaTills(String vad, BooleanSupplier villkor) {
    long slut = System.currentTimeMillis() + TIDSGRÄNS;
    while (!läs(villkor::getAsBoolean)) {
      if (System.currentTimeMillis() > slut) fail("Tidsgränsen nåddes: " + vad);
      try { Thread.sleep(50); } catch (InterruptedException e) { fail(e); }
    }
  }

  /** Väntar på en synlig dialog som innehåller en komponent av typen. */
  static Dialog dialog(Class<? extends Component> innehåll) {
    AtomicReference<Dialog> hittad = new AtomicReference<>();
    väntaTills("dialog med " + innehåll.getSimpleName(), () -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing()
            && (innehåll.isInstance(w) || hitta((Container) w, innehåll) != null)) {
          hittad.set((Dialog) w);
          return true;
        }
      }
      return false;
    });
    return hittad.get();
  }

  /** Om ett fönster av typen visas, sedan händelserna som väntar har körts. */
  static boolean visas(Class<? extends Window> typ) {
    påEdt(() -> {});
    return läs(() -> {
      for (Window w : Window.getWindows()) if (typ.isInstance(w) && w.isShowing()) return true;
      return false;
    });
  }

  /** Svarar på en JOptionPane och ger dess meddelande. */
  static String svara(int värde) {
    Dialog d = dialog(JOptionPane.class);
    // En dialog som en annan tråd än händelsetråden öppnar kan stängas innan den väntar på svaret
    // och hänger då; testet svarar därför en stund efter, som en människa.
    try { Thread.sleep(200); } catch (InterruptedException e) { fail(e); }
    return läs(() -> {
      JOptionPane op = hitta(d, JOptionPane.class);
      String meddelande = String.valueOf(op.getMessage());
      op.setValue(värde);
      return meddelande;
    });
  }

  static String svaraOk() {
    return svara(JOptionPane.OK_OPTION);
  }

  /** Väljer en fil i nästa filväljare och godkänner den. */
  static void väljFil(File fil) {
    Dialog d = dialog(JFileChooser.class);
    påEdt(() -> {
      JFileChooser fc = hitta(d, JFileChooser.class);
      fc.setSelectedFile(fil);
      fc.approveSelection();
    });
  }

  /** Trycker ned en tangent i komponenten, med modifierare som InputEvent.CTRL_DOWN_MASK eller 0. */
  static void tangent(Component k, int modifierare, int kod) {
    påEdt(() -> k.dispatchEvent(new KeyEvent(k, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
        modifierare, kod, KeyEvent.CHAR_UNDEFINED)));
  }

  static void stäng(Window w) {
    påEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
  }

  /** Stänger alla fönster utan att köra menyns stängning, som avslutar JVM:en. */
  static void stängAlla() {
    påEdt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
