/*
 * Lays out a 4x4 grid of letter cells and turns a touch drag into a word. init fills the grid,
 * then onTouchEvent passes each down or move point to setCell. setCell selects cells near the
 * finger that are also close to the previous pick, keeping the picked cells on a stack and their
 * letters in currentWord. On release the word goes to the delegate, and its integer reply is
 * passed to each picked cell's animation before clearCells resets the stack, the word and the
 * selection.
 */
package com.cydanix.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.cydanix.UIKit.CGRect;
import com.cydanix.UIKit.H;

import java.util.ArrayList;
import java.util.Stack;

public class FugooBoard extends AbsoluteLayout {

    public FugooBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FugooBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FugooBoard(Context context) {
        super(context);
    }

    public boolean enabled;
    public IFugooBoardDelegate delegate;
    boolean selecting = false;
    /**
     * Picked cells in order; the top is normally lastCell, so the entry just below it is the cell
     * a backstep returns to.
     */
    Stack<FugooCell> cells = new Stack<FugooCell>();
    String currentWord = "";
    String oldWord = "";
    public void disableBoard(){
    	enabled= false;
    	for(int i=0;i<this.getChildCount();i++){
    		FugooCell c= (FugooCell)this.getChildAt(i);
    		c.disable();
    	}
    }
    public void enableBoard(){
    	enabled= true;
    	for(int i=0;i<this.getChildCount();i++){
    		FugooCell c= (FugooCell)this.getChildAt(i);
    		c.enable();
    	}
    }
    public void init(String cells,int width,int height){
    	init(cells,"                ",width,height);
    }
    public void init(String cells,String default_cell, int width,int height){
    	enabled = true;
    	//init all cells
    	this.removeAllViews();
    	
    	int margin = H.I(2);
    	// Three margins separate four cells, so a width of 400 with a margin of 4 gives cells
    	// (400-12)/4 = 97 wide.
    	cellWidth = (width - margin *3 ) / 4;
    	cellHeight = (height - margin * 3) / 4;
    	allCells = new ArrayList<FugooCell>();
    	for(int i = 0;i< 4;i++){
    		for(int j = 0;j<4;j++){
    			FugooCell fc = new FugooCell(this.getContext(),cellWidth,cellHeight,i*4+j);
    			fc.overlay=0;
    			// Columns come from i and rows from j, so the cells string is read row by row
    			// (character j*4+i) while each cell's index and its place in allCells follow
    			// i*4+j, column by column; i=1, j=0 takes the second character and gets index 4.
    			// The string needs at least 16 characters or substring throws.
    			fc.letter = cells.substring(j*4+i,j*4+i+1);
    			allCells.add(fc);
    			this.addView(fc,new LayoutParams(cellWidth,cellHeight,(cellWidth+margin) * i,(cellHeight+margin) * j));
    		}
    	}	
    }
    
    /**
     * Filled in i*4+j order, which is also the order in which PaintButtonsForSolution reads its
     * existence array.
     */
    public ArrayList<FugooCell> allCells;
    public Object setFrame(CGRect rect){
    	LayoutParams params = new AbsoluteLayout.LayoutParams(
    			rect.size.width*2,rect.size.height,
    			rect.origin.x,rect.origin.y);
    	this.setLayoutParams(params);
    	return this;
    }
    FugooCell lastCell;
    int cellWidth;
    int cellHeight;
    public void setCell(int x, int y){
    	
    	for(FugooCell cell: allCells){
    		if (cell == lastCell)
    			continue;
    		int mindist = H.I(40);
    		// distance returns a squared value, so this limit is (0.7*mindist) squared: with
    		// mindist 40 it is 0.49*1600 = 784, a radius of 28 pixels around the cell's centre.
    		if (cell.distance(x, y)> mindist*1.4/2 *mindist*1.4/2)
    			continue;
    		// Also squared: 9.9*mindist*mindist, so with mindist 40 the cell's centre must be
    		// within about 126 pixels of lastCell's centre.
    		if (lastCell != null && lastCell.distance(cell) > mindist*9 *mindist*1.1)
    			continue;
    		if (cell.selected){
    			// touching the previously selected cell steps back one letter
    			FugooCell top= cells.pop();
	    			// Any other selected cell is pushed back unchanged, so a letter already in the
	    			// word can't be picked again. The loop does not stop after a new pick, so each
	    			// later cell is tested against the updated lastCell.
	    			if (cell == cells.peek()){
	        			currentWord = currentWord.substring(0,currentWord.length()-1);
	        			top.selected= false;
	        			top.postInvalidate();
	        			lastCell = cell;
	        			return;
	        		}
	    			else
	    				cells.push(top);
    		}else{
    			lastCell = cell;
    			currentWord = currentWord+lastCell.letter;
    			cells.push(lastCell);
    			cell.selected = true;
    			cell.postInvalidate();
    		}
    	}
    }
    /**
     * Only the stacked cells get the animation, with result used as their overlay index, so the
     * delegate's reply must be 0 to 3 for FugooCell.draw to find an image.
     */
    public void clearCells(int result){
    	//clear cell stack and make current word empty also set all cells to unselected
    	//animate
    	for(FugooCell cell:cells){
    		cell.animate(result);
    		cell.postInvalidate();
    	}
    	for(FugooCell cell: allCells){
    		cell.selected= false;
    		cell.postInvalidate();
    	}
    	lastCell = null;
		cells.clear();
		currentWord = "";
    }
    /**
     * Unlike clearCells(int), this leaves the stack, currentWord and lastCell in place and only
     * resets the drawing.
     */
    public void clearCells(){
    	//set all cells to unselected
    	for(FugooCell cell: allCells){
    		cell.selected= false;
    		cell.postInvalidate();
    	}   
    }
    /**
     * existence needs at least 16 entries, read in allCells order; any value other than 1 gives
     * the cell overlay 1, which is drawn with the first overlay image, and 1 clears it.
     */
    public void PaintButtonsForSolution(int[] existence){
    	for (int i = 0; i < 16; i ++)
    	{
    		if (existence[i] != 1)
    			allCells.get(i).overlay = 1;
    		else
    			allCells.get(i).overlay = 0;
    	}
    	
    }
    public String getWord(){
    	return currentWord;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returning true while disabled still consumes the event, so touches don't reach views
    	// behind the board.
    	if (!enabled) return true;
    	
    	int x = (int)event.getX();
    	int y = (int)event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selecting = true;
            
            setCell(x,y);
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            selecting = false;     
            //send the word to the delegate
            // delegate must be set before the first release, because its return value drives the
            // cell animation.
            int result = delegate.wordEntered(currentWord);
            clearCells(result);     
        }else if (event.getAction() == MotionEvent.ACTION_MOVE ) {
        	// Moves are ignored unless a down event started the drag.
        	if (!selecting) return true;
        	
        	setCell(x,y);
        	
        	if (oldWord != currentWord){
                oldWord = currentWord;
             }
        }
        //algorithm, if fell next on toch cell ola selecet and cells stack add currentWord 
        //if feel last of selected cells do a backstep on cells stack and make a current word substr(0...length)
        return true;
    }
}
