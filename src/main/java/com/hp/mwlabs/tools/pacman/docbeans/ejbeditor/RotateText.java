/*
 * Paints a caption turned on its side inside a narrow gray strip, for use as a vertical label;
 * main opens a small frame that shows one instance.
 */
package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class RotateText extends JTextArea {
	private String textToRotate;

	public RotateText( String text )
	{
		textToRotate = text;
		setBackground( Color.white );
	}

	public static void main( String args[] )
	{
		JFrame mainTest = new JFrame();
		Component rotateText = new RotateText( "GrimLock" );
		rotateText.setSize(20, 10);

		mainTest.setTitle("Rotate Text Test");
		mainTest.setSize( 20, 100 );
		mainTest.setLocation( 200, 200 );

		mainTest.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		mainTest.getContentPane().add( rotateText );
		mainTest.show();
	}

	public void paintComponent( Graphics g )
	{
		Graphics2D g2d = ( Graphics2D ) g;

		// paint background gray

		g2d.setPaint( Color.lightGray );
		// The strip has a fixed size of 14 by 200 pixels from the top left corner and is not taken
		// from the component's size.
		g2d.fillRect( 0, 0, 14, 200 );

		// draw rotated text           
		g2d.setPaint( Color.black );
		g2d.setBackground(Color.white);
		// A 90 degree rotation maps a point (x, y) to (-y, x) on screen. The text origin (4, -3)
		// therefore lands at screen (3, 4), and the text runs downward with its glyphs inside the
		// strip.
		g2d.rotate( 90.0 * Math.PI / 180.0 );
	        String fontName = ResourceManager.getString(this, "FontName");
		Font font = new Font( fontName, Font.BOLD, 12 );
		g2d.setFont( font );
		g2d.drawString( textToRotate, 4, -3 );
	}     
}
