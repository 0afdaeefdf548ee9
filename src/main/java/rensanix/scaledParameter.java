package rensanix;

import java.awt.Color;
import java.awt.Graphics;

import steam.steamMatrixButton;

/**
 * One scaled parameter of one gram: value (0 = none; frequencies in 0.1 MHz, heights in km),
 * its qualifying and descriptive letters, and its colour: black when it belongs to this gram,
 * blue when questioned, white when it comes from another day or station.
 */
public class scaledParameter {
	// by slot, as gramButton numbers them; 7, 8 and 13 stay empty
	static final String[] names={"fmin","h'Es","foEs","typeEs","fbEs","h'E","foE","","",
		"h'F","foF1","h'F2","fmI","","foF2","fxI","M3000"};
	public int value=0;
	public String descriptor="     ";
	public steamMatrixButton descrQualify;
	Color color=Color.white;
	int row;
	int id,year,month,day,hour;

	public scaledParameter() {
	}

	//  gram, the one it was made for, is not kept: it is drawn and set on the gram that shows it,
	//  which in an hour's circle may be a copy of another day with another frequency range.
	scaledParameter(gramButton gram,int row,String descr,int value,steamMatrixButton qualify,Color col) {
		this.row=row;
		this.descriptor=descr;
		this.value=value;
		this.descrQualify=qualify;
		this.color=col;
	}

	public void setIdAndDate(int id,int year,int month,int day,int hour) {
		this.id=id;
		this.year=year;
		this.month=month;
		this.day=day;
		this.hour=hour;
	}

	//  Takes the value from a click on the gram.
	void set(gramButton gram,int px,int py) {
	}

	void paint(Graphics g,gramButton gram) {
	}

	String text() {
		return names[row]+":"+value+" "+descriptor;
	}
}
