import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Chat window that links two copies of the program over TCP port 4545. Every line sent starts with
 * one of TillsammansServer's command characters: PRAT is chat text, FODERTABELL, BEGRÄNSNING and
 * GIVABEGRÄNSNING open a fodertabell, begränsningar or fodergivabegränsningar transfer, DATA is one
 * data row, SLUT ends the transfer, KOPPLANER is disconnect and PING is the connection test.
 */
class Kommunikationsfonster extends Fonster implements Runnable, ActionListener {


OptToolbar optToolbar; // Det egna programmet

TillsammansServer tillsammansServer;

Socket socket;
DataOutputStream ut;
BufferedReader in;
Thread lyssna;


TextField[] ips;
TextField skrivruta;
TextArea lasruta;
JLabel egen_ip;
JButton koppla_up;

boolean ärClient = false;
boolean ärServer = false;

ScrollPane scroller;
JButton b1,b2,b3;

	Kommunikationsfonster(OptToolbar optToolbar) {
		super("Optimera tillsammans via nätet");
		this.optToolbar = optToolbar;

	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		avsluta();
	    }
	});


PanelTavla tavla;
PanelTavla tavla1;



tavla = new PanelTavla();
tavla.c.anchor = GridBagConstraints.WEST;

tavla1 = new PanelTavla();
tavla1.c.anchor = GridBagConstraints.WEST;
tavla1.c.insets = new Insets(0,0,0,0);
tavla1.c.gridwidth = 5;
egen_ip = new JLabel("Din egen IP-adress är : ???.???.???.??? ");
tavla1.platsln(egen_ip);
tavla1.c.gridwidth = 1;

tavla1.plats(new JLabel("Koppla mot IP-adress"));

ips = new TextField[4];

for(int i=0;i<ips.length;i++) {
	ips[i] = new TextField("",3);
	tavla1.plats(ips[i]);
	if(i+1 < ips.length)
		tavla1.plats(new JLabel("."));
}

tavla1.plats(new JLabel(" "));

koppla_up = new JButton("Koppla upp");
koppla_up.addActionListener(this);
tavla1.plats(koppla_up);
tavla.platsln(tavla1);
tavla.c.fill = GridBagConstraints.HORIZONTAL;

lasruta = new TextArea( 7, 65 );
lasruta.setEditable(false);
tavla.platsln(lasruta);

skrivruta = new TextField();
skrivruta.addActionListener(this);
tavla.platsln(skrivruta);

tavla.c.fill = GridBagConstraints.NONE;

tavla1 = new PanelTavla();
tavla1.c.anchor = GridBagConstraints.WEST;
tavla1.plats( new JLabel("Skicka över: "));
b1 = new JButton("Fodertabell");b2 = new JButton("Begränsningar");b3 = new JButton("Fodergivabegränsningar");
b1.setEnabled(false);b2.setEnabled(false);b3.setEnabled(false);
b1.addActionListener(this);b2.addActionListener(this);b3.addActionListener(this);
tavla1.plats(b1);tavla1.plats(b2);tavla1.plats(b3);
tavla.platsln( tavla1 );

scroller = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
scroller.add(tavla);
scroller.setSize(520,255);

super.c.fill = GridBagConstraints.BOTH;
super.c.anchor = GridBagConstraints.NORTHWEST;

super.c.weightx = 0.99;
super.c.weighty = 0.99;

platsln(scroller);
pack();
show();
// The server is created only after the window has been packed and shown.
tillsammansServer = new TillsammansServer(this);
}

public void actionPerformed(ActionEvent evt) {

	String s = evt.getActionCommand();

	if (evt.getSource() == skrivruta) {
		// A char plus a String is string concatenation, so this sends PRAT followed by the text.
		skicka(TillsammansServer.PRAT + skrivruta.getText().trim());
		skrivruta.selectAll();
		lasruta.append("SKICKAT : " + skrivruta.getText() + "\n");
		return;

	} else if (s.equals("Koppla upp")) {
		// The send buttons are enabled before connecting. Both failure handlers in kontakta_server
		// disable them again.
		koppla_up.setEnabled(false);
		b1.setEnabled(true);b2.setEnabled(true);b3.setEnabled(true);
		kontakta_server();
		// A failed attempt leaves in null and starts no listening thread, so the button can be
		// pressed again.
		if(in == null) return;
		ärClient = true;
		start();
	}if (s.equals("Begränsningar")) {

		skriv_i_lasruta("MEDDELANDE: Skickar begränsningar...");
		String[] rader = optToolbar.split(optToolbar.behov.toText(),"\r\n");
		skicka(TillsammansServer.BEGRÄNSNING + "");
		for(int i=0;i<rader.length;i++) {
			skicka(TillsammansServer.DATA + rader[i].trim());
		}
		skicka(TillsammansServer.SLUT + "");

	}
	else if (s.equals("Fodertabell")) {

		skriv_i_lasruta("MEDDELANDE: Skickar fodertabell...");
		String rader_str = optToolbar.fodertabell.toText(false);
		// Returning before the header is sent means the other side never gets a half-opened
		// transfer.
		if (rader_str == null) return;
		String[] rader = optToolbar.split(rader_str,"\r\n");
		skicka(TillsammansServer.FODERTABELL + "");
		for(int i=0;i<rader.length;i++) {
			skicka(TillsammansServer.DATA + rader[i].trim());
		}
		skicka(TillsammansServer.SLUT + "");

	}
	else if (s.equals("Fodergivabegränsningar")) {

		String rader_str = optToolbar.fodertabell.grivabegränsningar2Text();
		skriv_i_lasruta("MEDDELANDE: Skickar fodergivabegränsningar...");
		String[] rader = optToolbar.split(rader_str,"\r\n");
		skicka(TillsammansServer.GIVABEGRÄNSNING + "");
		for(int i=0;i<rader.length;i++) {
			skicka(TillsammansServer.DATA + rader[i].trim());
		}
		skicka(TillsammansServer.SLUT + "");

	}
}

void avsluta() {
	// Sends KOPPLANER first, while the stream is still open, so the other side can show the disconnect
	// message. stop() then closes the socket.
	skicka(TillsammansServer.KOPPLANER + "");
	ärClient = false;
	tillsammansServer.avsluta();
	stop();
	hide();
	dispose();
}


public void start() {
	// stop() sets lyssna to null, so a later start() creates a new thread.
	if(lyssna == null) {
		lyssna = new Thread(this);
	}
	lyssna.start();
}
public void stop() {
	// The socket is closed first, so a runtime where stop throws has already closed it.
	kiss_server_goodbye();
	if(lyssna != null) {
		lyssna.stop();
	lyssna = null;
	}
}

/**
 * Opens the socket and both streams, then sends a PING test line. On failure the buttons go back to
 * the disconnected state.
 */
public void kontakta_server() {
try {

	String ip = getIP();
	if(ip==null)
		return;

	socket = new Socket(ip, TillsammansServer.PORTNUM);
	ut = new DataOutputStream(socket.getOutputStream());
	in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));

	skriv_i_lasruta("MEDDELANDE: Uppkopplad mot " + ip + " !");
	skriv_i_lasruta("MEDDELANDE: Testar uppkopplingen, om den fungerar får man snabbt tillbaka ett meddelande \"kopplingen OK\". Skickar test... ");
	skicka(TillsammansServer.PING + "");
	
	} catch(UnknownHostException e1) {
		skriv_i_lasruta("FELMEDDELANDE: IP-adressen du försökte koppla upp dig mot fanns inte.");
		koppla_up.setEnabled(true);
		b1.setEnabled(false);b2.setEnabled(false);b3.setEnabled(false);

	} catch(IOException e2) {
		koppla_up.setEnabled(true);
		b1.setEnabled(false);b2.setEnabled(false);b3.setEnabled(false);
		skriv_i_lasruta("FELMEDDELANDE: Det gick inte att få kontakt med den den andra datorn.");
	}
}

String getIP() {
	String IP = ips[0].getText().trim();
	for(int i = 1; i<ips.length; i++) {
		IP = IP + "." + ips[i].getText().trim();
	}
	return IP;
}

/**
 * Close errors are ignored so that shutdown always runs to the end.
 */
public void kiss_server_goodbye() {
	ärClient = false;
	try {
		if(ut != null) {	ut.close();	}
		if(in != null)	{	in.close(); }
		if(socket != null)	socket.close();

	} catch(SocketException e3) {
	} catch(IOException e) { }
}

/**
 * Synchronized because both the GUI thread and the listening thread send, and lines must not
 * interleave. Sending is silently skipped while not connected. writeBytes sends only the low eight
 * bits of each char.
 */
synchronized public void skicka(String meddelandet) {
	try {
		if(ut != null) {
			ut.writeBytes(meddelandet + "\n");
		}

	} catch(IOException e2) {
		skriv_i_lasruta("FELMEDDELANDE: Överföringen till den andra datorn misslyckades.");
	}
}

/**
 * Wraps text for the read box. Once more than 70 characters have passed since the last break, the
 * next space becomes a newline. Existing newlines do not reset the count. Every message also
 * beeps.
 */
public void skriv_i_lasruta(String meddelandet) {

	StringBuffer meddelandet_buffer = new StringBuffer(meddelandet);

	int index=0;
	for(int i=0;i < meddelandet_buffer.length();i++) {
		++index;
		if(index>70) {
			if(meddelandet_buffer.charAt(i)==' ') {
				meddelandet_buffer.setCharAt(i,'\n');
				index = 0;
			}
		}
	}

	lasruta.append(meddelandet_buffer.toString() + "\n");
Toolkit.getDefaultToolkit().beep();
}


/**
 * Listening thread. It reads one line at a time until the stream ends, and skips empty lines. A
 * failed read ends the thread without closing the streams, and the catch below tells the user.
 */
public void run() {
String msg = "";
boolean ärUppkopplad = true;

try {
	String line;
	StringBuffer meddelande = new StringBuffer();
	int typ = '-';
	// Typen på det meddelande som håller på att tas emot
	int meddelande_typ = '-';
	// After a KOPPLANER line msg is still non-null, so the loop keeps reading until the peer closes.
	while((in != null) && (msg != null)) {
		msg = in.readLine();
		if(msg != null && msg.length() == 0) continue;
		if(msg != null) {
			typ = msg.charAt(0);
			line = msg.substring(1);
		}
		else 
			line = null;
		if(msg == null || typ == TillsammansServer.KOPPLANER) {
			// This flag makes sure the disconnect notice is shown only once.
			if(ärUppkopplad) {
				skriv_i_lasruta("MEDDELANDE: Den andra datorn kopplades ner.");
				skriv_i_lasruta("MEDDELANDE: Stäng och starta detta komunikationsfönstret på nytt om du vill etablera en ny förbindelse.");
				b1.setEnabled(false);b2.setEnabled(false);b3.setEnabled(false);
				ärUppkopplad = false;
			}

		} else if( typ == TillsammansServer.PRAT){
			skriv_i_lasruta("MOTTAGET : " + line );
		} else if( typ == TillsammansServer.BEGRÄNSNING){
			// A new header discards any transfer that was left unfinished.
			meddelande = new StringBuffer();
			meddelande_typ = TillsammansServer.BEGRÄNSNING;
		} else if( typ == TillsammansServer.FODERTABELL){
			meddelande = new StringBuffer();
			meddelande_typ = TillsammansServer.FODERTABELL;
		} else if( typ == TillsammansServer.GIVABEGRÄNSNING){
			meddelande = new StringBuffer();
			meddelande_typ = TillsammansServer.GIVABEGRÄNSNING;
		} else if( typ == TillsammansServer.DATA){
			// Rows are buffered even without a header. They are used only if a SLUT line arrives
			// while a known type is open.
			meddelande.append(line.trim() + "\n");
		} else if( typ == TillsammansServer.SLUT){

			if(meddelande_typ == TillsammansServer.BEGRÄNSNING) {
				skriv_i_lasruta("MEDDELANDE: Begränsningar har tagits emot\r\n");
				accepterabegränsningar(meddelande.toString());
			}
			if(meddelande_typ == TillsammansServer.FODERTABELL) {
				skriv_i_lasruta("MEDDELANDE: Fodertabell har tagits emot\r\n");
				accepteraFodertabell(meddelande.toString());
			}
			if(meddelande_typ == TillsammansServer.GIVABEGRÄNSNING) {
				skriv_i_lasruta("MEDDELANDE: Fodergivabegränsningar har tagits emot\r\n");
				 accepteraFodergivabegränsingar(meddelande.toString());
			}
			// The type is reset so that a stray SLUT line triggers nothing.
			meddelande_typ = '-';
		} else {
			System.out.println("Tag emot ogiltig data =" + msg);
		}
	}

	// The sockets are closed only when the loop ends normally. An exception skips these lines.
	socket.close();
	ut.close();
	in.close();

	} catch(Exception ex) {
		// Ends the link as a disconnect does. Closing from this side clears ärClient first, so it
		// reports nothing here.
		if(ärClient && ärUppkopplad) {
			skriv_i_lasruta("FELMEDDELANDE: Förbindelsen med den andra datorn bröts.");
			b1.setEnabled(false);b2.setEnabled(false);b3.setEnabled(false);
			ärClient = false;
		}
	}
}


void accepterabegränsningar(String str) {

	this.toFront();
	Toolkit.getDefaultToolkit().beep();

	// Runs on the listening thread. The modal dialog stops reading until the user answers, and
	// incoming lines wait in the socket meanwhile.
	if (JOptionPane.showConfirmDialog (this,"Begränsingar har skickats till dig, vill du ta emot dem?", "Ta emot begränsningar", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		return;

	optToolbar.laddaBegränsningar(optToolbar.split(str,"\n"));
	optToolbar.behov.show();
	optToolbar.behov.toFront();
	optToolbar.behov.setState(JFrame.NORMAL);
	// The reply starts with PRAT, so the sender shows it as received chat text, with a leading space.
	skicka(TillsammansServer.PRAT + " Begränsningarna togs emot på den andra datorn.");
}


void accepteraFodertabell(String str) {

	this.toFront();
	Toolkit.getDefaultToolkit().beep();

	if (JOptionPane.showConfirmDialog (this,"En fodertabell har skickats till dig, vill du ta emot dem?", "Ta emot fodertabell", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		return;

	optToolbar.laddaFoderlista(optToolbar.split(str,"\n"));
	optToolbar.fodertabell.show();
	optToolbar.fodertabell.toFront();
	optToolbar.fodertabell.setState(JFrame.NORMAL);
	skicka(TillsammansServer.PRAT + " Fodertabellen togs emot på den andra datorn.");
}


void accepteraFodergivabegränsingar(String str) {

	this.toFront();
	Toolkit.getDefaultToolkit().beep();

	if (JOptionPane.showConfirmDialog ( this,"Fodergivabegränsningar har skickats till dig, vill du ta emot dem?","Ta emot fodergivabegränsningar",JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
		return;

	optToolbar.laddaFodergivabegränsningar(optToolbar.split(str,"\n"));
	optToolbar.fodertabell.show();
	optToolbar.fodertabell.toFront();
	skicka(TillsammansServer.PRAT + " Fodergivabegränsningar togs emot på den andra datorn.");
}

}
