/*
 * Command-line and solver tests. User is run in a separate JVM, and its exit code and merged
 * output are checked, both for the default matrix and for a missing file. Small Matris problems
 * are also solved directly with Simplex to check infeasibility detection.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UserTest {
  static String[] kör(String... argument) throws Exception {
    // The child JVM comes from the same java.home and gets only target/classes on its classpath,
    // followed by the given arguments.
    String[] kommando = new String[3 + argument.length];
    kommando[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    kommando[1] = "-cp";
    kommando[2] = "target/classes";
    System.arraycopy(argument, 0, kommando, 3, argument.length);
    // Standard error is merged into standard output, so the messages checked in the tests can come
    // from either stream.
    Process p = new ProcessBuilder(kommando).redirectErrorStream(true).start();
    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    // The result holds the exit code as a string at index 0 and the full output at index 1.
    return new String[]{"" + p.exitValue(), new String(p.getInputStream().readAllBytes())};
  }

  @Test
  void lösMatrisfilen() throws Exception {
    String[] ut = kör("User");
    assertEquals("0", ut[0], ut[1]);
    assertTrue(ut[1].contains("Matris dump Foder"), ut[1]);
    // (?s) lets . match newlines, and matches() must cover the whole output, hence .* at both
    // ends.
    assertTrue(ut[1].matches("(?s).*\\n +Z +-1\\.25 .*"), ut[1]);
    assertTrue(ut[1].matches("(?s).*\\n +Korn +0\\.37 .*"), ut[1]);
    assertTrue(ut[1].contains("z0 min Energi ob=10.00 bv=10.00"), ut[1]);
    assertTrue(ut[1].contains("z1 min AAT ob=80.00 bv=80.00"), ut[1]);

    ut = kör("User", "saknas.dat");
    assertEquals("1", ut[0]);
    assertTrue(ut[1].contains("Fel i inl\u00e4sningen av matirisen") || ut[1].contains("FileNotFoundException"), ut[1]);
    assertFalse(ut[1].contains("NullPointerException"), ut[1]);
  }

  @Test
  void simplexMedKravSomInteKanMötas() throws Exception {
    // Rows are comma-separated text: a header, the Z objective row, then constraint rows. A min
    // bound of 10 together with a max bound of 5 is expected to be infeasible.
    Matris m = new Matris("M,K,x,y1,y2\nZ,0,-1,0,0\nz0 min A,10,-1,1,0\nz1 max A,5,-1,0,-1\n");
    m = new Simplex().optimera(m);
    assertTrue(m.omöjlig);
    assertFalse(m.obunden);
    assertTrue(m.för_hårda_konstraints.contains("min A") || m.för_hårda_konstraints.contains("max A"),
        m.för_hårda_konstraints);

    // With the min bound lowered to 3, which is below the max of 5, the problem is solvable and
    // the objective cell is expected to end at -3.0.
    Matris lösbar = new Simplex().optimera(new Matris("M,K,x,y1,y2\nZ,0,-1,0,0\nz0 min A,3,-1,1,0\nz1 max A,5,-1,0,-1\n"));
    assertFalse(lösbar.omöjlig);
    assertEquals(-3.0, lösbar.a[0][0], 1e-9);
  }
}
