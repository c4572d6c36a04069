/*
 * Builds three process-wide precomputed tables from one base point and caches them in static
 * fields. The first is the base point in InitialPoint, StepPoint and WorkPoint forms. The second
 * is a 448-entry array of successive step points, and the third a 64-entry table of combined
 * points with a 28-word share array. Each initializer pairs a volatile field with its own lock
 * object in a double-checked test, so concurrent first callers build a table once and later
 * callers skip the lock. buildTablePoints also creates cipherParams from seedWords while it is
 * still null.
 */
package PrideRen;

class CryptoTables {

    /**
     * Table shape, set by initTablePoints to 8 rows, 4 columns and groups of 14 before tablePoints
     * is published.
     */
    public static int rowCount;
    public static int columnCount;
    public static int groupSize;
    public static volatile TablePoint[] tablePoints = null;
    public static volatile StepPoint[] stepPoints;
    /**
     * Set by buildTablePoints to its 28-word shares array, read as two 14-word halves.
     */
    public static int[] shareIndexes;
    public static ModulusParams cipherParams = null;
    /**
     * Filled in by initConstants, each of these three base forms derived from the one before it.
     */
    private static InitialPoint basePoint = new InitialPoint();
    private static StepPoint baseStepPoint = new StepPoint();
    private static WorkPoint baseWorkPoint = new WorkPoint();
    private static final int[] seedWords = {
        1420278541, -595116691, 1916432554, -560775795, 1361693039, 1001465014, -2093622250
    };
    /**
     * Volatile, so a thread that reads true also sees the three base points written before it.
     */
    private static volatile Boolean initialized = false;
    private static Object constantsLock = new Object();
    private static Object tableLock = new Object();
    private static Object stepPointsLock = new Object();

    /**
     * Double-checked initialization. initConstants must run before either builder, since both copy
     * baseStepPoint or baseWorkPoint.
     */
    public static void initConstants() throws ComputationException {
        if (!initialized) {
            synchronized (constantsLock) {
                if (!initialized) {
                    CurveOps.initialize(basePoint);
                    CurveOps.toStepPoint(baseStepPoint, basePoint);
                    CurveOps.toWorkPoint(baseWorkPoint, baseStepPoint);
                    initialized = true;
                }
            }
        }
    }

    public static void initTablePoints() throws ComputationException {
        // An empty array counts as unbuilt, the same as null.
        if (tablePoints == null || tablePoints.length == 0) {
            synchronized (tableLock) {
                if (tablePoints == null || tablePoints.length == 0) {
                    // rows*columns*group must reach 446 or buildTablePoints returns null; 8*4*14 =
                    // 448, and the table gets 8 << 3 = 64 entries.
                    rowCount = 8;
                    columnCount = 4;
                    groupSize = 14;
                    tablePoints = buildTablePoints(rowCount, columnCount, groupSize);
                }
            }
        }
    }

    public static void initStepPoints() throws ComputationException {
        if (stepPoints == null || stepPoints.length == 0) {
            synchronized (stepPointsLock) {
                if (stepPoints == null || stepPoints.length == 0) {
                    stepPoints = buildStepPoints();
                }
            }
        }
    }

    public static StepPoint[] buildStepPoints() throws ComputationException {
        StepPoint[] points;
        StepPoint temp;
        // An already cached array is returned as it is, with no copy.
        if(stepPoints!=null && stepPoints.length!=0)
            return stepPoints;
        // The walk advances a scratch copy, so baseStepPoint itself is left unchanged.
        temp = new StepPoint();
        CurveOps.copyStepPoint(temp, baseStepPoint);
        // 448 points: entry 0 is baseStepPoint, and entry i is that point advanced i times.
        points = new StepPoint[448];
        for (int i = 0; i < points.length; i++) {
            points[i] = new StepPoint();
        }
        CurveOps.copyStepPoint(points[0], temp);
        // each entry is the previous one advanced by one step
        for (int i = 1; i <= points.length - 1; i++) {
            CurveOps.advance(temp);
            CurveOps.copyStepPoint(points[i], temp);
        }

        return points;
    }

    private static TablePoint[] buildTablePoints(int rows, int columns, int group) throws ComputationException {
        // A non-positive dimension or too small a product yields null rather than an exception.
        if (rows < 1 || columns < 1 || group < 1 || rows * columns * group < 446) {
            return null;
        }
        WorkPoint stateA = new WorkPoint();
        WorkPoint stateB = new WorkPoint();
        ScaledPoint cellTmp = new ScaledPoint();
        int[] block = new int[16];
        // Not synchronized itself; here it runs under tableLock when reached from initTablePoints.
        if (cipherParams == null) {
            initCipherParams();
        }
        CurveOps.copyWorkPoint(stateA, baseWorkPoint);
        // One saved point per column except the first, 3 for 4 columns; the Gray-code walk adds or
        // subtracts these.
        ScaledPoint[] cells = new ScaledPoint[columns - 1];
        for (int idx = 0; idx < cells.length; idx++) {
            cells[idx] = new ScaledPoint();
        }
        // Shift binds looser than subtraction, so this is rows << (columns - 1): 8 << 3 = 64
        // slots, 8 per row, one per subset of the 3 cells.
        int[][] tableA = new int[rows << columns - 1][];
        int[][] tableB = new int[rows << columns - 1][];
        TablePoint[] tableOut = new TablePoint[rows << columns - 1];
        for (int idx = 0; idx < tableOut.length; idx++) {
            tableOut[idx] = new TablePoint();
        }
        for (int idx = 0; idx < tableA.length; idx++) {
            tableA[idx] = new int[16];
            tableB[idx] = new int[16];
        }
        int[] shares = new int[28];
        // One word per 32 bits of rows*columns*group, plus one: 448/32 + 1 = 15 words.
        int len = rows * columns * group / 32 + 1;
        if (len < 14) {
            throw new ComputationException("Should not happen.");
        }
        int[] work = new int[len];
        int fill = -1;
        for (int k = 0; k < len; k++) {
            work[k] = fill;
        }
        // The & 4294967295L masks make the add unsigned: 1 << (448 % 32) = 1 is added to the
        // all-ones top word, which wraps from -1 to 0 in the int cast.
        work[len - 1] = (int) ((work[len - 1] & 4294967295L) + (1 << rows * columns * group % 32 & 4294967295L));
        CurveOps.reduce(work, len, 0, cipherParams);
        // The parity of the reduced low word picks the halves: an even work[0] puts the copy at 0
        // and the subtraction result at 14, and an odd one swaps them.
        int offA = 14 * (work[0] & 1);
        int offB = 14 * (~work[0] & 1);
        for (int m = 0; m <= 13; m++) {
            shares[offA + m] = work[m];
        }
        CurveOps.subtractLimbs(shares, offB, work, 14, cipherParams.words, cipherParams.wordCount, -1);
        // With topBit 30 this adds 1 << 30 to the last limb of the subtracted half, at offB + 13.
        if (cipherParams.topBit > 0) {
            int pos = offB + cipherParams.limbCount - 1;
            shares[pos] = (int) ((shares[pos] & 4294967295L) + (1 << cipherParams.topBit & 4294967295L));
        }
        shareIndexes = shares;
        int row = 0;
        while (row <= rows - 1) {
            // Per row, stateB gathers stateA at each column; each column then advances stateA
            // group times in all, recording cells[col] after the first advance.
            for (int col = 0; col <= columns - 1; col++) {
                if (col > 0) {
                    CurveOps.toScaledPoint(cellTmp, stateA);
                    CurveOps.addScaled(stateB, cellTmp);
                } else {
                    CurveOps.copyWorkPoint(stateB, stateA);
                }
                // The final cell of the final row needs no further advancing, so the gathering
                // stops here.
                if (col == columns - 1 && row == rows - 1) {
                    break;
                }
                CurveOps.advanceWorkPoint(stateA);
                if (col < columns - 1) {
                    CurveOps.toScaledPoint(cells[col], stateA);
                }
                for (int w = 0; w <= group - 2; w++) {
                    CurveOps.advanceWorkPoint(stateA);
                }
            }
            // walk the combinations in Gray-code order, one add or subtract per step
            int step = 0;
            while (true) {
                // Steps 0..3 give gray 0, 1, 3, 2; row 0's base index (1 << 3) - 1 = 7 XOR gray
                // gives slots 7, 6, 4, 5, so each row fills its own 8 slots starting at the
                // highest.
                int gray = step ^ step >>> 1;
                int cell = (row + 1 << columns - 1) - 1 ^ gray;
                CurveOps.toScaledPoint(cellTmp, stateB);
                CurveOps.setTablePoint(tableOut[cell], cellTmp.point);
                CurveOps.copyLimbs(tableA[cell], cellTmp.scale);
                // After 2^(columns-1) stores, 8 here, the row is complete.
                if (step >= (1 << columns - 1) - 1) {
                    row++;
                    break;
                }
                // Consecutive Gray codes differ in exactly one bit; the loop below turns that bit
                // into its index, e.g. gray 1 to 3 gives 2, so bit is 1.
                int grayNext = step + 1 ^ step + 1 >>> 1 ^ gray;
                int bit = 0;
                while (grayNext > 1) {
                    grayNext >>>= 1;
                    bit++;
                }
                // A set gray bit being cleared sets that bit of the slot index again, so
                // cells[bit] is added; a clear bit being set subtracts it. From step 0 to 1, bit 0
                // is clear, so stateB loses cells[0] and the slot moves from 7 to 6.
                if ((gray & 1 << bit) > 0) {
                    CurveOps.addScaled(stateB, cells[bit]);
                } else {
                    CurveOps.subtractScaled(stateB, cells[bit]);
                }
                step++;
            }
        }
        // invertAll fills tableB from the 64 scale values in tableA; each slot's x, y and z are
        // then multiplied by its tableB entry and normalized in place.
        CurveOps.invertAll(tableB, tableA, rows << columns - 1);
        for (int r = 0; r <= (rows << columns - 1) - 1; r++) {
            CurveOps.multiply(block, tableOut[r].x, tableB[r]);
            CurveOps.normalize(block);
            CurveOps.copyLimbs(tableOut[r].x, block);
            CurveOps.multiply(block, tableOut[r].y, tableB[r]);
            CurveOps.normalize(block);
            CurveOps.copyLimbs(tableOut[r].y, block);
            CurveOps.multiply(block, tableOut[r].z, tableB[r]);
            CurveOps.normalize(block);
            CurveOps.copyLimbs(tableOut[r].z, block);
        }
        // If isZero reports the first tableB entry as zero, the whole build fails.
        if (CurveOps.isZero(tableB[0]) != 0) {
            throw new ComputationException("Should not happen.");
        }
        return tableOut;
    }

    /**
     * Uses 14 limbs, top bit 30 and the seven seedWords, and keeps any value already set.
     */
    public static void initCipherParams() {
        if (cipherParams == null) {
            int limbCount = 14;
            int topBit = 30;
            int wordCount = seedWords.length;
            cipherParams = new ModulusParams(limbCount, topBit, wordCount, seedWords);
        }
    }
}
