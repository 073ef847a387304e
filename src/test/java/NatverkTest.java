/*
 * Starts two menus in one JVM and connects them over TCP on the loopback address: the first to
 * open the network window takes the port as server, and the second finds it busy and acts as
 * client. One test sends a chat line, the feed table, feed-portion limits and requirements from
 * client to server and checks each arrives. The other breaks connections abruptly and checks that
 * each side notices, and that a failed connect can be retried. Cleanup closes both network windows
 * with avsluta before disposing all windows.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NatverkTest {
  /**
   * Kept as fields so cleanup can reach both network windows even when a test fails partway.
   */
  OptToolbar första, andra;

  @AfterEach
  void stäng() {
    for (OptToolbar meny : new OptToolbar[]{första, andra})
      if (meny != null && meny.kommunikationsfonster != null)
        Gui.påEdt(meny.kommunikationsfonster::avsluta);
    Gui.stängAlla();
  }

  @Test
  void optimeraTillsammansÖverNätet() {
    första = Gui.starta(true);
    andra = Gui.starta(true);
    Gui.klickaOchVänta(första, "Optimera tillsammans via nätet");
    Gui.klickaOchVänta(andra, "Optimera tillsammans via nätet");
    Kommunikationsfonster server = första.kommunikationsfonster, klient = andra.kommunikationsfonster;
    // The second window's log reports the port as already taken.
    assertTrue(klient.lasruta.getText().contains("redan var upptagen"));

    String[] ip = {"127", "0", "0", "1"};
    Gui.påEdt(() -> { for (int i = 0; i < 4; i++) klient.ips[i].setText(ip[i]); });
    Gui.klicka(klient, "Koppla upp");
    Gui.väntaTills("uppkopplad", () -> server.ärServer && klient.lasruta.getText().contains("kopplingen OK"));

    Gui.påEdt(() -> klient.skrivruta.setText("Hej på dig"));
    Gui.påEdt(() -> klient.skrivruta.dispatchEvent(
        new ActionEvent(klient.skrivruta, ActionEvent.ACTION_PERFORMED, "")));
    Gui.väntaTills("chatt", () -> server.lasruta.getText().contains("MOTTAGET : Hej på dig"));

    Gui.påEdt(() -> andra.fodertabell.tabell.setValueAt("Rågvete", 1, 0));
    Gui.klicka(klient, "Fodertabell");
    // Sending asks for confirmation first; answering yes starts the transfer.
    Gui.svara(JOptionPane.YES_OPTION);
    Gui.väntaTills("fodertabell mottagen", () -> första.datalager.foder[1].equals("Rågvete"));
    Gui.väntaTills("svar", () -> klient.lasruta.getText().contains("Fodertabellen togs emot på den andra datorn."));
    assertEquals("Rågvete", första.fodertabell.tabell.getValueAt(1, 0).toString());

    Gui.påEdt(() -> andra.fodertabell.tabell.setValueAt("1,5", 1, 2));
    Gui.klicka(klient, "Fodergivabegränsningar");
    Gui.svara(JOptionPane.YES_OPTION);
    Gui.väntaTills("givor mottagna", () -> första.fodertabell.tabell.getValueAt(1, 2).toString().equals("1.5"));

    Gui.påEdt(() -> andra.behov.tabbegränsningar[0][0].setText("12"));
    Gui.klicka(klient, "Begränsningar");
    Gui.svara(JOptionPane.YES_OPTION);
    Gui.väntaTills("begränsningar mottagna", () -> första.behov.tabbegränsningar[0][0].getText().equals("12"));
    // Received limits switch auto off on the receiving window.
    assertFalse(första.behov.auto.isSelected());
    Gui.väntaTills("svar", () -> klient.lasruta.getText().contains("Begränsningarna togs emot på den andra datorn."));
  }

  @Test
  void brutenFörbindelseOchNyttFörsök() throws Exception {
    första = Gui.starta(true);
    Gui.klickaOchVänta(första, "Optimera tillsammans via nätet");
    Kommunikationsfonster server = första.kommunikationsfonster;
    try (Socket andraDatorn = new Socket("127.0.0.1", TillsammansServer.PORTNUM)) {
      Gui.väntaTills("ansluten", () -> server.ärServer);
      // Linger on with a zero timeout makes close send a reset rather than a normal close, so the
      // server sees the connection broken.
      andraDatorn.setSoLinger(true, 0);
    }
    Gui.väntaTills("servern ser att förbindelsen bröts", () -> !server.ärServer && !server.b1.isEnabled());
    Gui.påEdt(server::avsluta);

    // Holding the port before the second menu opens its window makes that window take the client
    // side.
    ServerSocket upptagen = new ServerSocket(TillsammansServer.PORTNUM);
    andra = Gui.starta(true);
    Gui.klickaOchVänta(andra, "Optimera tillsammans via nätet");
    Kommunikationsfonster klient = andra.kommunikationsfonster;
    upptagen.close();
    Gui.påEdt(() -> { for (int i = 0; i < 4; i++) klient.ips[i].setText(i == 0 ? "127" : i == 3 ? "1" : "0"); });
    Gui.påEdt(klient.koppla_up::doClick);
    Gui.påEdt(klient.koppla_up::doClick);
    // Splitting on the message and subtracting one counts its occurrences: one per failed connect,
    // so two.
    assertEquals(2, klient.lasruta.getText().split("Det gick inte att få kontakt").length - 1);

    try (ServerSocket förstaDatorn = new ServerSocket(TillsammansServer.PORTNUM)) {
      // The test plays the server itself, waiting at most the Gui time limit for the client.
      förstaDatorn.setSoTimeout((int) Gui.TIDSGRÄNS);
      Gui.påEdt(klient.koppla_up::doClick);
      try (Socket s = förstaDatorn.accept()) {
        Gui.väntaTills("klient", () -> klient.ärClient);
        // A reset close again, this time seen from the client side.
        s.setSoLinger(true, 0);
      }
    }
    Gui.väntaTills("klienten ser att förbindelsen bröts", () -> !klient.ärClient && !klient.b1.isEnabled());
  }
}
