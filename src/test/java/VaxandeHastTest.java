/*
 * Checks that each of the five values from the Hög growth rate is exactly 1.25 times the Normal
 * value for the same weight.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VaxandeHastTest {
  @Test
  void högIntensitetGerEnOchEnKvartGångerNormal() {
    double[] normal = new VaxandeHast("Normal", 80, 1).egenskaperTillArray();
    double[] hög = new VaxandeHast("Hög", 80, 1).egenskaperTillArray();
    assertEquals(5, normal.length);
    for (int i = 0; i < normal.length; i++) {
      assertTrue(normal[i] > 0);
      assertEquals(1.25 * normal[i], hög[i], 1e-9);
    }
  }
}
