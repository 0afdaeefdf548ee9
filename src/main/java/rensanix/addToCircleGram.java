package rensanix;

import java.awt.Graphics;

import steam.doingAction;
import steam.steamButton;

//  Keeps a copy of the current gram in its hour's circle, up to 10 of them: updateGram
//  reloads the current gram in place.

public class addToCircleGram extends doingAction {
	viewScaled owner;

	public addToCircleGram(viewScaled owner) {
		this.owner=owner;
	}

	public void doAction(Graphics gc,steamButton b) {
		b.active=false;
		int h=owner.lastActive;
		if (h < 0 || owner.numInCircle[h] >= 10)
			return;
		gramButton now=owner.theRensanix[h];
		gramButton copy=new gramButton(now.name,now.x,now.y,now.dx,now.dy);
		copy.scaleX=now.scaleX;
		copy.scaleY=now.scaleY;
		copy.polanScaling=now.polanScaling;
		copy.theUser=now.theUser;
		copy.ionoImage=now.ionoImage;
		copy.theData=now.theData;
		copy.init();
		copy.year=now.year;
		copy.month=now.month;
		copy.day=now.day;
		copy.hour=now.hour;
		copy.minute=now.minute;
		copy.id=now.id;
		copy.upDateFromId();
		copy.theParameters=(scaledParameter[])now.theParameters.clone();
		owner.circleGram[h][owner.numInCircle[h]++]=copy;
	}
}
