package unnamed;

import java.util.ArrayList;

public class NextNumberCalculator {
    public static final int NUMBER_CEILING = 99999999;

    public NextNumberCalculator() {
    }

    /**
     * Returns the highest numeric getName value plus one as a string, for example 7 and 12 give
     * "13". It returns "1" for a list with no numbers, and "" once the highest number has reached
     * NUMBER_CEILING.
     */
    public String calculateNextNumber(ArrayList arrayList) {
    	String nextStr = "";
        try {
            int holderTaskNo = 0;
            Integer currentTaskNo = null;

            /******************************************************************/
            // find the highest
            /******************************************************************/
            for (int count = 0; count < arrayList.size(); count++) {
                try {
                    // Blank or non-numeric names are skipped, so only names that parse as integers
                    // count.
                    Strip2 row = (Strip2) arrayList.get(count);

                    if (null != row) {
                        String taskNo = row.getName();

                        if (!FileUtils.isBlank(taskNo)) {
                            int itemNo = Integer.parseInt(taskNo);

                            if (itemNo > holderTaskNo) {
                                holderTaskNo = itemNo;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // do nothing, ignore it. just get another number
                }
            }

            /******************************************************************/
            // add one to get the next
            /******************************************************************/
            if (holderTaskNo < NUMBER_CEILING) // allow upto 8 digits
            {
                nextStr = Integer.toString(holderTaskNo + 1);
            }
        } catch (Throwable e) {
            nextStr = "";
        }

        return nextStr;
    }
}
