/**
 * A team sets a number of the same color,
 * supporting the formation of tactics.
 */
public class Team implements BoardLayout
{
	/**
	 * Slots are 0-based internally, while callers use 1-based unit numbers; index 0 is always
	 * treated as a Striker by the react methods.
	 */
	private Player[] units;
	private String name;
	//roughly information about the collective place of the team
	private int mode;
	/**
	 * Used for tactic slot moves; both react methods skip slot updates when this is null.
	 */
	private TacticsLoader navigator;
	private int side;
	/**
	 * Drives array size, every unit loop and the 1-based range check in setUnit and getUnit.
	 */
	public static final int TEAM_SIZE=11;
	
	/** 
	 * create a new team in the given number
	 * @param side team 1 (blue) or team 2 (red)
	 */
	public Team(String teamName, int side)
	{
		this.name=teamName;
		this.side=side;
		units= new Player[TEAM_SIZE];
		mode=0;
		navigator=new TacticsLoader();
	}
	
	public int getSide()
	{
		return side;
	}
	
	public int getOpponentSide()
	{
		// Any side other than 1 yields 1, so side values besides 1 and 2 still map to an opponent.
		return (this.side==1)? 2 : 1;
	}
	
	public TacticsLoader getNavigator()
	{
		return navigator;
	}
	
	
	public void setMode(int mode)
	{
		// Only 1 and 4 are accepted; other values are ignored silently and the previous mode
		// stays.
		if(mode==1 || mode==4)
			this.mode=mode;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	/**
	 * @param unitNumber In C Programing style, is to say ranged 1-TEAM_SIZE
	 */
	public void setUnit(Player unit,  int unitNumber)
	{
		// Numbers outside 1..TEAM_SIZE are dropped silently, so a bad index never throws.
		if(unitNumber>0 && unitNumber<=TEAM_SIZE)
			units[unitNumber-1] = unit;
	}
	
	public Player[] getUnits()
	{
		// Returns the internal array itself, so changes by the caller alter the team.
		return units;
	}
	/**
	 * @param number In C Programing style, is to say ranged 1-TEAM_SIZE
	 */
	public Player getUnit(int number)
	{
		if(number>0 && number<=TEAM_SIZE)
			return units[number-1];
		else
			return null;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Each player take action for the match
	 * @param match
	 */
	public void takeTurn(Match match)
	{
		// In the two halves the team plays; in any other state every unit walks toward (-300,450),
		// off the board to the left.
		if(match.getState()==Match.STATE_FIRST_HALF ||
				match.getState()==Match.STATE_SECOND_HALF)
		{
			// Side 1 gets the human reaction and every other side the AI one.
			if(side==1)
				reactHuman(match);
			else
				reactAi(match);
		}
		else
		{
			for(int i=0; i<TEAM_SIZE; i++)
			{
				if(units[i]!=null)
				{
					units[i].startMovingTo(new Point(-300,450));
					units[i].move();
				}
			}
				
		}
		
	}
	
	public void reactHuman(Match match)
	{
		Point ballPos=match.getBall().getPosition();
		int pos=TacticsLoader.zoneIndex(ballPos,this);
		boolean ballInTeam=this.ownsBall(match.getBall());
		try
		{	//find nearest player to the ball
			// Unit 0 is never chosen here, so it is moved only by its own Striker reaction.
			Player nearest=getNearestUnit(ballPos);
			// A null nearest, meaning no eligible unit, throws here and ends the turn inside the
			// catch below.
			nearest.move();//what ever the case moving to any nearest player...
			
			if(navigator!=null)
			{
				for(int i=0; i<TEAM_SIZE; i++)
				{
					if(units[i]!=null && units[i]!=nearest)
					{
						//update the tactic position
						if(i==0)
						{
							//the first unit reacts on its own
							Striker keeper=(Striker)units[0];
							keeper.reactToPlay(match, ballInTeam);
							if(keeper.getSpeed()!=0)
								keeper.move();
						}
						else
						{
							// During a goal kick every slot uses zone 17 in place of the ball's zone.
							if(match.playState==Match.PLAY_GOAL_KICK)
								navigator.moveToSlot(units[i], ballPos, 17);
							else
								navigator.moveToSlot(units[i], ballPos, pos);
							// A unit is moved only when it has speed left after its slot move.
							if(units[i].getSpeed()!=0)
								units[i].move();
						}
					}
				}
			}
		}catch(Exception e){System.out.println("t.humanReact"+e);}
	}
	
	
	public void reactAi(Match match)
	{
		Point ballPos=match.getBall().getPosition();
		int pos=TacticsLoader.zoneIndex(ballPos,this);
		boolean ballInTeam=this.ownsBall(match.getBall());
		try
		{	//find nearest player to the ball
			Player nearest=getNearestUnit(ballPos);
			
			//react to different state
			if(match.playState==Match.PLAY_ACTIVE)
			{
				//nearest player as keeper, by checking the buddy to
				//confirm grabbing the ball or not
				if(!ballInTeam)
				{
					// Out of range, the nearest unit falls back to its tactic slot and does not
					// chase the ball.
					if(nearest.isWithinRange())
					{
						nearest.startMovingTo(ballPos);
						if(nearest.isNearBall(match.getBall()))
							match.getBall().startAt(nearest);
					}
					else
						navigator.moveToSlot(nearest, ballPos, pos);
				}
				else
				{
					if(nearest.isNearBall(match.getBall()))
					{
						//move to the goal, if the buddy not near the ball
					    if(mode==1)
					    	nearest.startMovingTo(new Point(HALF_WIDTH,0));
					    else
							nearest.startMovingTo(new Point(HALF_WIDTH,HALF_HEIGHT*2));
						
						//check the other side buddy
						Player otherSideBuddy=
							match.getTeam(0).getNearestUnit(ballPos);
					    
						//have the buddy, kick the ball forward,
					    //or did it by you
					    if(match.canReceiveBall(nearest))
					    	match.getBall().startMove(nearest, nearest.getAngle(),4000);
					    else if(otherSideBuddy.isWithinCloseRange())
							this.kickBall(match,nearest);
					    else
					    	match.getBall().startAt(nearest);
					}
					else
						nearest.startMovingTo(ballPos);
				}
			}
			else if(match.playState==Match.PLAY_THROW_IN)
			{
				if(match.getActiveTeamNumber()==1)
				{
					//the nearest player gets no special move here
					nearest=null;
				}
			}
			
			//if get the keyplayer, just react...
			if(nearest!=null)
			{
				if(nearest.getSpeed()!=0)
					nearest.move();
			}
			
			if(navigator!=null)
			{
				for(int i=0; i<TEAM_SIZE; i++)
				{
					if(units[i]!=null && units[i]!=nearest)
					{
						//update the tactic position
						if(i==0)
						{
							//special case to react to different state
							Striker keeper=(Striker)units[0];
							keeper.reactToPlay(match, ballInTeam);
							if(keeper.getSpeed()!=0)
								keeper.move();
						}
						else
						{
							if(match.playState==Match.PLAY_GOAL_KICK)
								navigator.moveToSlot(units[i], ballPos, 17);
							else
								navigator.moveToSlot(units[i], ballPos, pos);
							if(units[i].getSpeed()!=0)
								units[i].move();
						}
					}
				}
			}
		}catch(Exception e){System.out.println("t.AI-React"+e);}
	}
	
	private void kickBall(Match match, Player buddy)
	{
		Point ballPos=match.getBall().getPosition();
		int disX=0;
		int disY=0;
		
		// Default angle used when no teammate is ahead of the buddy: forward, 1 (up) for mode 1
		// and 17 (down) for mode 4.
		int angleToGo=(mode==1)? 1 : 17;
		
		// Starts at 1, so unit 0 is never picked as a receiver; the first forward teammate found
		// wins.
		for(int j=1;j<TEAM_SIZE;j++)
		{
			if(units[j]!=null && units[j]!=buddy)
			{
				//when there is a player forward
				if((mode==1 && units[j].getY()<buddy.getY())
				|| (mode==4 && units[j].getY()>buddy.getY()))
				{
					//compute the angle to go
					int ballAngle=units[j].getAngle();
					int xDir=BallMover.xOffsets[ballAngle];
					int yDir=BallMover.yOffsets[ballAngle];
					//compute the offset
					int xOff=(xDir*12)/100;
					int yOff=(yDir*12)/100;
					//decide angle on the offset
					angleToGo=BallMover.computeZone(
							units[j].getX()+xOff-ballPos.x,
							units[j].getY()+yOff-ballPos.y);
					disX=Math.abs(units[j].getX()-buddy.getX());
					disY=Math.abs(units[j].getY()-buddy.getY());
					// disX and disY stay 0 when nobody is ahead, so the ball gets a fixed start.
					break;		
				}
			}
		}
		
		buddy.setAngle(angleToGo);
		// A Manhattan distance under 300 gives a fixed pass; otherwise speed grows with distance,
		// for example 400 gives 4000.
		if(disX+disY<300)
			match.getBall().startFixed(buddy,buddy.getAngle());
		else
			match.getBall().startQuick(buddy,buddy.getAngle(),(disX+disY)*10);
	}
	
	public String toString()
	{
		String teamPlayers="team name:"+name+" ";
		for(int i=0; i<TEAM_SIZE; i++)
			if(units[i]!=null)
				teamPlayers+=" "+units[i].toString();
		return teamPlayers;
	}
	
	public Player getNearestUnit(Point pos)
	{
		// Units 10000 or more away are never chosen; the result is null when none qualify.
		int minDis=10000;
		Player nearest=null;
		
		for(int j=1;j<TEAM_SIZE;j++)
		{
			// A speed of -1 excludes a unit. Unit 0 is skipped as well.
			if(units[j]!=null && units[j].getSpeed()!=-1)
			{
				int disX=Math.abs(units[j].getX()-pos.x);
				int disY=Math.abs(units[j].getY()-pos.y);
				
				// Leaves each unit holding its distance to the point as a side effect.
				units[j].distanceX=disX;
				units[j].distanceY=disY;
				
				if((disX+disY)<minDis)
				{
					minDis=disX+disY;
					nearest=units[j];
				}
				
			}
		}
		return nearest;
	}

	public boolean ownsBall(BallMover ball)
	{
		Player master=ball.getCurrent();
		// False when no player holds the ball.
		if(master!=null && this.side == master.getTeam().getSide())
			return true;
		else
			return false;
	}
	
	/**
	 * Setup team for playing
	 * @param name team name
	 * @param positive true represents toward up  
	 * @param tacticsPath path of the tactics to load
	 * @param playerNames 11 selected players name list
	 * @param stat statistics, speed and so on
	 * @param kickOffSide side of the team that kicks off
	 */
	public void setupTeam(String name,boolean positive,String tacticsPath,String[] playerNames,
			int[] stat,int kickOffSide)
	{
		//set goal direction
		setMode(positive? 1:4);
		//load default tactics
		this.navigator.loadTactics(tacticsPath);
		//basic info
		this.name=name;
		
		//line up team
		Player pl=null;
		// Flips placements across the halfway line; a y of 450+430 becomes 450-430 for the other
		// side.
		final int tmpFact=(positive? 1:-1);
		// At most TEAM_SIZE names may be given; a name past the eleventh leaves pl null and throws
		// at setAngle.
		for(int i=1; i<=playerNames.length; i++)
		{
			switch(i)
			{
				case 1:
					pl = new Striker(playerNames[i-1],i,this);
					// Only unit 1 gets a default position, and stat is not used for it.
					pl.setDefaultPosition(HALF_WIDTH,HALF_HEIGHT+
							tmpFact*430);
					pl.placeAt(HALF_WIDTH,HALF_HEIGHT+
							tmpFact*430);					
					break;
				case 2:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH+tmpFact*HALF_WIDTH*2/3,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*7/10);
					break;
				case 3:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH+tmpFact*HALF_WIDTH/3,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*7/10);
					break;
				case 4:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH-tmpFact*HALF_WIDTH/3,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*7/10);
					break;
				case 5:			
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH-tmpFact*HALF_WIDTH*2/3,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*7/10);
					break;
				case 6:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH+tmpFact*HALF_WIDTH/2,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*4/10);
					break;
				case 7:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*4/10);
					break;
				case 8:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH-tmpFact*HALF_WIDTH/2,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*4/10);
					break;
				case 9:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					// Only the kick-off team puts units 9 and 10 near the centre line.
					if(kickOffSide==this.side)
					{
						pl.placeAt(HALF_WIDTH-tmpFact*HALF_WIDTH/10,HALF_HEIGHT);
					}
					else
					{
						pl.placeAt(
							HALF_WIDTH+tmpFact*HALF_WIDTH/2,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*1/10);
					}
					break;
				case 10:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					if(kickOffSide==this.side)
					{
						pl.placeAt(HALF_WIDTH+tmpFact*HALF_WIDTH/30,HALF_HEIGHT);
					}
					else
					{
						pl.placeAt(
							HALF_WIDTH,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*2/6);
					}
					break;
				case 11:
					pl = new Player(playerNames[i-1],i,this,stat[i-1]);
					pl.placeAt(
							HALF_WIDTH-tmpFact*HALF_WIDTH/2,HALF_HEIGHT+
							(tmpFact*HALF_HEIGHT)*1/10);
					break;
			}
			if(positive)
				pl.setAngle(1);
			else
				pl.setAngle(17);
			// Passes i as 1-based, matching the rule of setUnit.
			setUnit(pl,i);
		}
		
	}
}
