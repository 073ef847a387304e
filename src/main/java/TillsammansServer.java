/*
 * Runs a background thread that accepts one connection on a fixed port and reads a line protocol
 * from it. The first character of each line is a command. A chat command prints its text and a
 * ping is answered with a chat line. Three start commands each open a block, data lines are
 * appended to that block, and an end command hands the block to the communication window by block
 * type. A disconnect command, the end of the stream or a read error ends the session and disables
 * the window's send buttons. The window shares the output stream and the ärServer flag with this
 * thread.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Server som tar emot en anslutning från en annan dator och tar emot tabeller och meddelanden.
 */
class TillsammansServer extends Thread {
  /**
   * Fixed port, so a second listener on the same machine fails with BindException.
   */
  public static final int PORTNUM = 4545;
  // Kommandobokstäverna:
  public static final char SLUT = '0',
      FODERTABELL = '1',
      BEGRÄNSNING = '2',
      GIVABEGRÄNSNING = '3',
      DATA = '4',
      PRAT = '5',
      KOPPLANER = '6',
      PING = '7';

  ServerSocket serversocket;
  Socket client;
  /**
   * Shared with the window so it can send on the same connection.
   */
  DataOutputStream ut;
  BufferedReader in;
  Kommunikationsfonster kommunikationsfonster;
  boolean lyssna = true;

  TillsammansServer(Kommunikationsfonster kommunikationsfonster) {
    this.kommunikationsfonster = kommunikationsfonster;
    try {
      // The thread starts only if binding succeeds. If the port is busy, the window only gets a
      // message.
      serversocket = new ServerSocket(PORTNUM);
      InetAddress localaddr = InetAddress.getLocalHost();
      String host_address = localaddr.getHostAddress();
      kommunikationsfonster.egen_ip.setText("Din egen IP-adress är : " + host_address);
      start();

    }
    catch (BindException e) {
      kommunikationsfonster.skriv_i_lasruta(
          "Det gick inte komma i lyssnarläge eftersom porten " + PORTNUM +
          " som programmet skulle lyssna på redan var upptagen");
      System.out.println("Kunde inte komma i lyssnaläge.");
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void run() {
    System.out.println("Lyssnar efter anslutningar");
    try {
      // Blocks until a client connects. Only this one connection is ever accepted, and run ends
      // when it closes.
      client = serversocket.accept();
      ut = new DataOutputStream(client.getOutputStream());
      in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
      kommunikationsfonster.ut = ut;

      System.out.println("Någon ansluter!");
      kommunikationsfonster.toFront();
      kommunikationsfonster.skriv_i_lasruta("MEDDELANDE: En dator med IP-adress " +
                                            client.getInetAddress().getHostAddress() +
                                            " har kopplat upp sig mot din!");
      kommunikationsfonster.koppla_up.setEnabled(false);
      kommunikationsfonster.b1.setEnabled(true);
      kommunikationsfonster.b2.setEnabled(true);
      kommunikationsfonster.b3.setEnabled(true);
      // Marks an active session. It is cleared when the session ends and by avsluta.
      kommunikationsfonster.ärServer = true;

      String kommando = "";
      StringBuffer meddelande = new StringBuffer();
      // Records which block is being collected. SLUT means no block is open.
      char kommando_läge = SLUT;
      boolean ansluten = true;
      // readLine returns null at the end of the stream, which ends the loop.
      while (in != null && kommando != null) {
        kommando = in.readLine();
        // Empty lines are skipped so that charAt(0) below cannot fail.
        if (kommando != null && kommando.length() == 0) {
          continue;
        }

        // Both a null line and the disconnect command take the else branch. After the disconnect
        // command, reading continues until the stream ends.
        if (kommando != null && kommando.charAt(0) != KOPPLANER) {
          if (kommando.charAt(0) == PRAT) {
            kommunikationsfonster.skriv_i_lasruta("MOTTAGET : " +
                kommando.substring(1));
          }
          else if (kommando.charAt(0) == BEGRÄNSNING) {
            // Starting a block discards any half-collected data.
            meddelande = new StringBuffer();
            kommando_läge = BEGRÄNSNING;
          }
          else if (kommando.charAt(0) == FODERTABELL) {
            meddelande = new StringBuffer();
            kommando_läge = FODERTABELL;
          }
          else if (kommando.charAt(0) == GIVABEGRÄNSNING) {
            meddelande = new StringBuffer();
            kommando_läge = GIVABEGRÄNSNING;
          }
          else if (kommando.charAt(0) == DATA) {
            // Appends the trimmed payload plus a newline. For example, lines "4a " and "4b" build
            // "a\nb\n".
            meddelande.append(kommando.substring(1).trim() + "\n");
          }
          else if (kommando.charAt(0) == PING) {
            kommunikationsfonster.skicka(PRAT + "kopplingen OK");
          }
          else if (kommando.charAt(0) == SLUT) {
            // The block is delivered only if its type matches the open mode. An end command with
            // no open block only resets the mode.
            if (kommando_läge == BEGRÄNSNING) {
              kommunikationsfonster.skriv_i_lasruta(
                  "MEDDELANDE: Begränsningar har tagits emot\r\n");
              kommunikationsfonster.accepterabegränsningar(meddelande.toString());
            }
            if (kommando_läge == FODERTABELL) {
              kommunikationsfonster.skriv_i_lasruta(
                  "MEDDELANDE: Fodertabell har tagits emot\r\n");
              kommunikationsfonster.accepteraFodertabell(meddelande.toString());
            }
            if (kommando_läge == GIVABEGRÄNSNING) {
              kommunikationsfonster.skriv_i_lasruta(
                  "MEDDELANDE: Fodergivabegränsningar har tagits emot\r\n");
              kommunikationsfonster.accepteraFodergivabegränsingar(meddelande.toString());
            }
            kommando_läge = SLUT;
          }
          else {
            System.out.println("Tag emot ogiltig data =" + kommando);
          }

        }
        else {
          // ansluten ensures the disconnect message is shown once, even if more lines follow.
          if (ansluten == true) {
            kommunikationsfonster.skriv_i_lasruta(
                "MEDDELANDE: Den andra datorn kopplades ner.");
            kommunikationsfonster.skriv_i_lasruta(
                "MEDDELANDE: Stäng och starta detta komunikationsfönstret på nytt om du vill etablera en ny förbindelse.");
            kommunikationsfonster.b1.setEnabled(false);
            kommunikationsfonster.b2.setEnabled(false);
            kommunikationsfonster.b3.setEnabled(false);
            ansluten = false;

          }
        }
      }
      // Still true means the stream ended without a disconnect command, so that message has not
      // been shown yet.
      if (ansluten == true) {
        kommunikationsfonster.skriv_i_lasruta(
            "MEDDELANDE: Den dator som kopplde upp sig mot din är nu inte längre kopplad mot din!");
        kommunikationsfonster.skriv_i_lasruta(
            "MEDDELANDE: Stäng och starta detta komunikationsfönstret på nytt om du vill etablera en ny förbindelse.");

      }
      kommunikationsfonster.ärServer = false;
      client.close();
      ut.close();
      in.close();
    }
    catch (Exception e) {
      // A failed read ends the session as a disconnect does. avsluta clears ärServer first, so
      // closing the window reports nothing here.
      if (kommunikationsfonster.ärServer) {
        kommunikationsfonster.ärServer = false;
        kommunikationsfonster.skriv_i_lasruta("FELMEDDELANDE: Förbindelsen med den andra datorn bröts.");
        kommunikationsfonster.b1.setEnabled(false);
        kommunikationsfonster.b2.setEnabled(false);
        kommunikationsfonster.b3.setEnabled(false);
      }
    }
  }

  /** Låt denna server sluta lyssna.
   */
  void avsluta() {
    kommunikationsfonster.ärServer = false;
    try {
      // Null checks are needed because avsluta may run before any client has connected.
      if (ut != null) {
        ut.close();
      }
      if (in != null) {
        in.close();
      }
      if (client != null) {
        client.close();
      }
      // Closing the server socket makes a pending accept throw. run catches this and stays silent
      // because ärServer is already false.
      serversocket.close();
      // Stopped last, so a runtime where stop throws has already closed everything.
      stop();
    }
    catch (Exception e) {
      // If an earlier close threw, this still tries to release the port.
      try { serversocket.close(); }
      catch (Exception ee) { }
    }

  }
}
