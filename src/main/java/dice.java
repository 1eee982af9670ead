/*
 * Runs a dice game MIDlet: after a splash image it rolls six dice, shows an image for each value
 * with randomly sized gaps, and lets the player reveal their sum. startApp shows the splash and
 * then calls showGame, and commandAction sends the three commands to a new round, the answer
 * screen or exit. sumDice is the shared state: rollDice adds every roll to it, showGame rolls six
 * times, and showAns prints it.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Spacer;
import javax.microedition.midlet.MIDlet;

public class dice extends MIDlet 
	implements CommandListener {
	private Display display;
	private Command playCommand;
	private Command ansCommand;
	private Command exitCommand;
	
	/**
	 * Running total of rolls since the last reset; after one full round of six rolls it lies
	 * between 6 and 36.
	 */
	public int sumDice=0;
	private Random random = new Random();

	public dice(){
		display = Display.getDisplay(this);
		playCommand = new Command("玩", Command.SCREEN, 1 );
		ansCommand = new Command("答案", Command.EXIT, 1 );
		exitCommand = new Command("離開", Command.EXIT, 2 );
	}

	public void startApp(){
		try{
			// The splash stays for 2.5 seconds because Thread.sleep blocks this call; any
			// exception, such as a missing image, is swallowed and no game screen follows.
			Image andrePic = Image.createImage("/andre.png");
			ImageItem andreImage = new ImageItem("",andrePic,ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE,"ANDRE");
			Form loadingScreen = new Form("Loading...");
			loadingScreen.append (new Spacer(0, loadingScreen.getHeight()/4));
			loadingScreen.append(andreImage);
			display.setCurrent(loadingScreen);
			Thread.sleep(2500);
			sumDice=0;
			showGame();
		}catch(Exception e){}
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {}

	public void commandAction(Command c, Displayable s) {
		if (c == exitCommand){
			destroyApp (false);
			notifyDestroyed();
		}
		else if(c == playCommand){
			sumDice=0;	//重設總和, 否則會持續累加
			showGame();
		}else if(c == ansCommand){
			showAns();
		}
	}

	public void showAns(){
		Form ansScreen = new Form("答案");
		ansScreen.append("總和是："+sumDice);
		
		ansScreen.addCommand(playCommand);
		ansScreen.addCommand(exitCommand);
		
		ansScreen.setCommandListener(this);
		display.setCurrent(ansScreen);
	}
	
	public void showGame(){
		try{
			// Each rollDice call both names the image file (1 to 6) and adds that value to
			// sumDice, so these six calls make up the total showAns reports.
			Image menuPic1 = Image.createImage("/"+rollDice()+".png");
			
			ImageItem menuImage1 = new ImageItem(" ",menuPic1,ImageItem.LAYOUT_DEFAULT,"pic");
			
			Image menuPic2 = Image.createImage("/"+rollDice()+".png");
			ImageItem menuImage2 = new ImageItem(" ",menuPic2,ImageItem.LAYOUT_DEFAULT,"pic");
			Image menuPic3 = Image.createImage("/"+rollDice()+".png");
			ImageItem menuImage3 = new ImageItem(" ",menuPic3,ImageItem.LAYOUT_DEFAULT,"pic");
			Image menuPic4 = Image.createImage("/"+rollDice()+".png");
			ImageItem menuImage4 = new ImageItem(" ",menuPic4,ImageItem.LAYOUT_DEFAULT,"pic");
			Image menuPic5 = Image.createImage("/"+rollDice()+".png");
			
			ImageItem menuImage5 = new ImageItem(" ",menuPic5,ImageItem.LAYOUT_DEFAULT,"pic");
			Image menuPic6 = Image.createImage("/"+rollDice()+".png");
			ImageItem menuImage6 = new ImageItem(" ",menuPic6,ImageItem.LAYOUT_DEFAULT,"pic");
			
			Form menuScreen = new Form("開始擲骰!");
			
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage1);
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage2);
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage3);
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage4);
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage5);
			menuScreen.append (new Spacer(newXY(), newXY()));
			menuScreen.append(menuImage6);
			
			menuScreen.addCommand(playCommand);
			menuScreen.addCommand(ansCommand);
			menuScreen.addCommand(exitCommand);
			
			menuScreen.setCommandListener(this);
			// Vibrates for 2000 milliseconds as each new round is shown.
			display.vibrate(2000);
			display.setCurrent(menuScreen);
			
		}catch(Exception e){}
	}
	
	public int rollDice(){	//功能：亂數
		int rnd = random.nextInt();
		// The sign of rnd carries into the remainder, so x ranges from -5 to 5.
		int x = rnd % 6;
		
		// Zero and negatives map to 1..6 and positives to 2..6, e.g. x=-5 gives 6 and x=4 gives 5.
		if (x <= 0) {
			sumDice += 0 - x+1;
			return 0 - x+1;	//if x<=0, output = -x+1, ex: x=-2, 輸出3
		} else {	//if x=1, output = x+1, ex: x=1, output=2
			sumDice += x+1;
			return x+1;
		}
	}
	
	public int newXY(){
		int rnd = random.nextInt();
		// x ranges from -19 to 19, and negating the negatives yields a spacer size from 0 to 19
		// pixels.
		int x = rnd % 20;
		
		if (x < 0) {
			return 0-x;
		} else {
			return x;
		}
	}
}
