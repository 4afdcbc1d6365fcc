/*
 * Lays out and paints a sequence of text runs. layout must run before paint. It gives each run its
 * direction, alignment, spacing and horizontal edges, and it groups runs into rows, closing a row
 * at any run whose lineCount is above 1. It also records each run's vertical offset and the
 * overall width, height and line count. paint then draws every run at the given origin, shifted
 * down by its recorded offset, and layoutRow sets the right edges and top offsets within one row.
 */
package ir.renbetec.ravannevis.kernel;

import javax.microedition.lcdui.Graphics;

import unnamed.LayoutRun;

public class BitMapFontViewer{
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int HCENTER = 4;

        public LayoutRun[] items;
        public int itemCount;
        private int[] yOffsets;
        private int lineCount = 0;
        private int width = 0, height = 0;
        private int direction;

        public BitMapFontViewer(LayoutRun[] items, int itemCount, int direction) {
                this.direction = direction;
                this.items = items;
                this.itemCount = itemCount;
        }
        /**
         * Needs layout first: yOffsets stays null until then, so an earlier call throws
         * NullPointerException.
         */
        public void paint(int x,int y, Graphics d) {
                for (int i = 0; i < itemCount; i++) {
                        items[i].draw(x , y+yOffsets[i] , d);
                }
        }

        public int getFontHeight(){
            // Reads the first run, so the viewer needs at least one item.
            return items[0].lineHeight;
        }
        public int getHeight(){
            return height;
        }
        public int getNumberOfLines(){
            return lineCount;
        }
        public byte[] getUsedCharactersWidths(){
            return null;
        }
        public int getWidth(){
            return width;
        }

        /**
         * width bounds the first row and baseWidth every row after a wrap; align and lineSpacing
         * are copied onto every run before it is laid out.
         */
        public void layout(int width, int baseWidth,int lineSpacing,int align) {
                // remaining moves left from width by each run's advance, so leftEdge is the
                // distance already used on the current row.
                int remaining = width;
                int lines = 0;
                int maxWidth = 0;
                int rowHeight = 0;
                int cursorOffset = 0;

                int lineStart = 0;
                yOffsets= new int[itemCount];
                for (int i = 0; i < itemCount; i++) {
                        LayoutRun item = items[i];
                        item.direction=this.direction;
                        item.alignment=align;
                        item.lineSpacing = lineSpacing;

                        item.leftEdge=(short)(width-remaining);
                        item.layout( remaining, baseWidth);
                        yOffsets[i] = cursorOffset;
                        // rowHeight holds the largest lineHeight plus lineSpacing on the row,
                        // counting only runs whose first advance is positive.
                        if (rowHeight < item.lineHeight + item.lineSpacing) {
                                if (item.advances[0] > 0) {
                                    rowHeight = item.lineHeight+item.lineSpacing;
                                }
                        }
                        // A run with lineCount above 1 closes the current row. The runs from
                        // lineStart up to it are placed, and lines grows by lineCount - 1.
                        if (item.lineCount > 1) {
                                int rowWidth = layoutRow(i, lineStart, rowHeight);
                                if (rowWidth > maxWidth) {
                                        maxWidth = rowWidth;
                                }
                                if(item.maxWidth > maxWidth){
                                        maxWidth = item.maxWidth;
                                    }
                                // The wrapping run's last line sits on the next row, so that run
                                // starts the next row.
                                lineStart = i;
                                // With lineHeight 10, lineSpacing 2, lineCount 3 and topOffset 0,
                                // the offset grows by 12 * 1 + 10 + 0 = 22.
                                cursorOffset += (item.lineHeight+item.lineSpacing) * (item.lineCount - 2) + item.lineHeight + item.topOffset;

                                // The new row begins with the height of this run's last line.
                                rowHeight = item.lineHeight + item.lineSpacing;

                                // The next row starts from baseWidth, less this run's last advance,
                                // and width takes baseWidth too; setHorizontalOrientation passes the
                                // same value for both.
                                remaining = baseWidth - item.advances[item.lineCount - 1];
                                lines += item.lineCount - 1;
                                // This assigns the parameter, not the field (which is set at the
                                // end), so later leftEdge values are measured against baseWidth:
                                // with baseWidth 80 and a last advance of 30, remaining is 50 and
                                // the next run's leftEdge is 80 - 50 = 30.
                                width=baseWidth;
                        } else {
                                remaining -= item.advances[0];
                        }
                }
                //lay out the remaining runs of the last line

                LayoutRun item = this.items[lineStart];
		// When the final row holds only the run that started it, layoutRow is skipped and that run
		// gets rightEdge 0, as nothing lies after it.
		if(lineStart==(itemCount-1)){
                        item.rightEdge=0;
                        item.lastLineSpacing=item.lineSpacing;
			if(item.maxWidth > maxWidth){
	                        maxWidth = item.maxWidth;
	                    }
		}else{
                        int  rowWidth = layoutRow(itemCount - 1, lineStart, rowHeight);
                        if (rowWidth > maxWidth) {
                                maxWidth = rowWidth;
                        }
			if(item.maxWidth > maxWidth){
	                        maxWidth = item.maxWidth;
    	                }
                }
                lineCount = lines + 1;
                // Total height is the offset of the last row plus the extraHeight of the last run.
                height = cursorOffset + items[itemCount - 1].extraHeight;
		this.width =  maxWidth;
        }

       /**
        * Walks from the row's highest index down to minLimit and gives each run a rightEdge equal
        * to the summed advances of the runs after it, then returns the row width. For example,
        * advances of 20 at maxLimit, 15 in the middle and 10 for a one-line run at minLimit give
        * rightEdges 0, 20 and 35 and a width of 45.
        */
       private int layoutRow(int maxLimit, int minLimit, int rowHeight) {
                LayoutRun item = items[maxLimit];
                // topOffset pushes shorter runs down: rowHeight 14 and lineHeight 10 give 4.
                item.topOffset = rowHeight - item.lineHeight;
                item.rightEdge=0;
                short adv = item.advances[0];
                for (int k = maxLimit-1; k >= minLimit+1; k--) {
                        item = items[k];
                        item.topOffset = rowHeight - item.lineHeight;
                        item.rightEdge=adv;
                        adv += item.advances[0];

                }
                if(maxLimit!=minLimit){
                        item = items[minLimit];
                        // A run spanning several lines ends on this row with its last line, so
                        // that line's spacing is set instead of topOffset, and its last advance is
                        // counted.
                        if (item.lineCount < 2) {
                                item.topOffset = rowHeight - item.lineHeight;
                                item.rightEdge=adv;
                        } else {
				item.lastLineSpacing = rowHeight - item.lineHeight;
                                item.rightEdge=adv;
                        }
                        adv += item.advances[item.lineCount - 1];
                }
                return adv;
        }
        public void setHorizontalOrientation(int align){
                // Passes Short.MAX_VALUE as both widths and the first run's lineSpacing, so this
                // also needs at least one item.
                layout(Short.MAX_VALUE,Short.MAX_VALUE,items[0].lineSpacing,align);
        }



}
