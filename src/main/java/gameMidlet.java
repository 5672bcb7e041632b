/*
 * Runs the game as a MIDP application. The constructor builds the canvas, startApp shows it and
 * starts its thread, and pauseApp and destroyApp stop that thread. quit stops the thread through
 * destroyApp, then tells the platform the application has ended.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class gameMidlet extends MIDlet implements CommandListener
{
	private Display display;
	private GameCanvas canvas;
	
	public gameMidlet()
	{
		display=Display.getDisplay(this);
		canvas=new GameCanvas(this);
	}
		
	protected void startApp() throws MIDletStateChangeException
	{
		display.setCurrent(canvas);
		canvas.startThread();
	}
	
	protected void pauseApp()
	{
		canvas.stopThread();
	}
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		canvas.stopThread();
	}
	
	public void commandAction(Command c, Displayable s)
	{
	}
	
	public void quit()
	{
		try
		{
			destroyApp(false);
		}
		catch(MIDletStateChangeException e)
		{}
		notifyDestroyed();
	}
}
