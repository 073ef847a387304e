/*
 * JLabel in plain 12-point Courier with a fixed minimum and preferred size of (3 + characters) × 7
 * by 17, so "abc" gives 42 by 17.
 */
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

class LitenLabel extends JLabel {
Dimension storlek;
String s;

	LitenLabel(String str) {
		super(str);
		setFont(new Font("Courier",Font.PLAIN,12));
		storlek = new Dimension((3+str.length())*7,17);
		s = str;
	}

	public Dimension getMinimumSize() {
		return storlek;	
	}

	public Dimension getPreferredSize() {
		return storlek;
	}
}
