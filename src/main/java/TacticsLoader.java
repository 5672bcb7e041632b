/*
 * Reads a team's tactics resource and turns it into target points on the pitch. After a 9-byte
 * header the file holds 10 rows of 35 bytes, one row per player indexed by player number minus 2.
 * Each byte gives, through its high and low nibbles, a column and a row for one of 35 zones.
 * zoneIndex finds a point's zone on a 5-by-7 grid, and slotPosition converts that zone's entry
 * into coordinates, mirroring both for a team whose mode is 4.
 */
import java.io.InputStream;

public class TacticsLoader {

    public static final int ZONE_ROWS = 7;
    public static final int ZONE_COLS = 5;
    public static final int SLOT_COUNT = 35;
    public static final int ZONE_WIDTH = 120;
    public static final int ZONE_HEIGHT = 128;
    byte tactics[][][] = new byte[10][SLOT_COUNT][2];

    public void loadTactics(String t) {
        try {
            InputStream is = this.getClass().getResourceAsStream("/" + t + ".tac");
            byte data[] = new byte[1];
            for (int skip = 0; skip < 9; skip++) {
                is.read(data);
            }

            for (int player = 0; player < 10; player++) {
                for (int slot = 0; slot < SLOT_COUNT; slot++) {
                    is.read(data);
                    this.tactics[player][slot][0] = (byte) ((data[0] & 0xF0) >> 4);
                    this.tactics[player][slot][1] = (byte) (data[0] & 15);
                }
            }

            is.close();
        } catch (Exception e) {
            System.out.println("error in loadTactics:" + t + e);
        }
    }

    public Point slotPosition(Player p, int slot) {
        // For example, nibbles 3 and 7 give (460, 478), or (140, 422) when mirrored.
        int x = 580 - this.tactics[p.getNumber() - 2][slot][0] * 40;
        int y = 870 - this.tactics[p.getNumber() - 2][slot][1] * 56;
        if (p.getTeam().getMode() == 4) {
            return new Point(600 - x, 900 - y);
        }
        return new Point(x, y);
    }

    public void moveToSlot(Player p, Point ball, int slot) {
        p.startMovingTo(this.slotPosition(p, slot));
    }

    /*
     0   1   2   3   4
     5   6   7   8   9
     10  11  12  13  14
     15  16  17  18  19 x5
     20  21  22  23  24
     25  26  27  28  29
     30  31  32  33  34 x7
     */
    public static int zoneIndex(Point p, Team holder) {
        // For example, (130, 300) gives col 3 and row 4, so slot 23, or 11 when mirrored. Points
        // off the grid clamp to the edge cells.
        int col = 4 - p.x / ZONE_WIDTH;
        col = col < 0 ? 0 : col >= ZONE_COLS ? 4 : col;
        int row = 6 - p.y / ZONE_HEIGHT;
        row = row < 0 ? 0 : row >= ZONE_ROWS ? 6 : row;
        int slot = col + row * ZONE_COLS;
        if (holder.getMode() == 4) {
            slot = 34 - slot;
        }
        return slot;
    }
}
