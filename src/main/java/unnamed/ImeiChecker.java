/*
 * Validates IMEI numbers with the Luhn check, fills in one missing digit marked by #, and looks up
 * maker and model in encoded resources. describeImei chooses a case by input length and calls
 * isLuhnValid on the number or on ten candidates, then passes the result to getDeviceInfo.
 * getDeviceInfo turns the first five digits into a resource path. readDecoded undoes the byte
 * encoding, splitString breaks the text into records and fields, and getManufacturer turns a
 * numeric maker code into a name. The class has no fields, so each call stands alone.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Checks IMEI numbers with the Luhn algorithm and looks up device info
 * in the bundled data resources.
 */
public final class ImeiChecker {

    /**
     * Returns a text describing the validity of the entered IMEI and the device it belongs to.
     * A single # stands for a missing digit that is searched for.
     */
    public final String describeImei(String key) {
        String imeiNew = "";
        int cReplaceDigit = 0;
        String allImei = "";

        // cReplaceDigit first holds the position of the first #, used only to compare with the
        // last one; it is then reset to 1 as a flag that a # was found.
        if (key.indexOf("#") != -1) {
            cReplaceDigit = key.indexOf("#");
            if (cReplaceDigit != key.lastIndexOf('#'))
                return "Only one # can be entered";
            cReplaceDigit = 1;
        }

        // The length counts the # as a character, so a number with one missing digit is entered as
        // 15 characters.
        if (key.length()==15)
        {
           if (cReplaceDigit==1)
           {
                // Each of the ten digits replaces the #, and each candidate that passes Luhn is
                // appended. Both rows of the Luhn table hold every value 0 to 9 once, so exactly
                // one digit passes when the other 14 characters are digits. If any of them is not
                // a digit, none passes, allImei stays empty and getDeviceInfo gives an empty
                // string.
                imeiNew = key.replace('#','0');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','1');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','2');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','3');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','4');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','5');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','6');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','7');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','8');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                imeiNew = key.replace('#','9');
                if (isLuhnValid(imeiNew)) allImei = allImei + imeiNew;
                return "Valid IMEI no is " + "\n" + allImei + "\n" + getDeviceInfo(allImei);
           } else {

                if (isLuhnValid(key)) {
                    return "IMEI is Valid" + "\n" + getDeviceInfo(key);
                } else {
                    return "IMEI not Valid" + "\n" + getDeviceInfo(key);
                }
           }
        }
        else if (key.length()>=8)
        {
            // Eight or more characters are enough for the device lookup before the number is
            // complete.
            return "Number of digits entered " + key.length() + "\n" + "Enter # to find missing digit" + "\n" + "\n"+ getDeviceInfo(key);
        }
        else
        {
            return ("Number of digits entered " + key.length()) + "\n" + "Enter # to find missing digit";
        }
    }

    private String getDeviceInfo(String strimei)
    {
        // Input under eight characters, including the empty result of a failed # search, adds no
        // device text.
        if (strimei.length()<8) return "";

        // Example: "35123456..." gives the path "data/3/5/123" and the prefix "35123". The second
        // digit, 5, is also the decode key. Any other character there has no data folder.
        String resPath = "data/" + strimei.substring(0,1) + "/" + strimei.substring(1,2) + "/" +strimei.substring(2,5);
        String prefix = strimei.substring(0,5);
        int cKey = Character.digit(strimei.charAt(1), 10);
        InputStream in = getClass().getResourceAsStream(resPath);
        // The stream is opened here only to test that the resource exists, and is closed at once.
        // readDecoded opens it again.
        if (in!=null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // isReverse 0 keeps the decoded text in stored order. Records are separated by % and
            // fields by $.
            String[] records = splitString(readDecoded(resPath,0,cKey),"%");
            for (int i=0;i<records.length;i++)
            {
                //'serialnumber$manufacturer$product
                String[] lineData = splitString(records[i],"$");
                // A record matches when the number begins with the five-digit prefix followed by
                // that record's first field, and the first match in file order wins. Example:
                // prefix 35123 and field 456 match 35123456...
                if( strimei.startsWith(prefix + lineData[0]) )
                {
                    return "Manufacturer : " + getManufacturer(lineData[1]) + "\n" + "Phone Model : " + lineData[2];
                }
            }
            return "Device Info Not Available";
        }
        else
            return "Device Info Not Avaialble";
    }

    /**
     * Codes 1 to 16 map to names, and any other code string is shown unchanged.
     */
    private static String getManufacturer(String value){
        if (value.equals("1"))
            return "Ericsson";
        else if (value.equals("2"))
            return "LG";
        else if (value.equals("3"))
            return "Motorola";
        else if (value.equals("4"))
            return "Nokia";
        else if (value.equals("5"))
            return "Sagem";
        else if (value.equals("6"))
            return "Samsung";
        else if (value.equals("7"))
            return "Siemens";
        else if (value.equals("8"))
            return "Sony Ericsson";
        else if (value.equals("9"))
            return "Alcatel";
        else if (value.equals("10"))
            return "HTC";
        else if (value.equals("11"))
            return "Huawei";
        else if (value.equals("12"))
            return "ZTE";
        else if (value.equals("13"))
            return "Philips";
        else if (value.equals("14"))
            return "Blackberry";
        else if (value.equals("15"))
            return "Panasonic";
        else if (value.equals("16"))
            return "Mitsubishi";
        else
            return value;
    }

    private static boolean isLuhnValid(String digits){
            // Row 0 adds a digit as it is. Row 1 adds the doubled digit with its two decimal
            // digits summed, so 7 gives 14 and then 5. flip alternates the rows, starting at the
            // rightmost digit. Example: "18" gives 8 plus 2, a sum of 10, so it is valid.
            final int[][] sumTable = {{0,1,2,3,4,5,6,7,8,9},{0,2,4,6,8,1,3,5,7,9}};
            int sum = 0, flip = 0;
        for(int i = digits.length() - 1; i >= 0; i--) {
            // A keypad symbol such as * or + is no digit, so the number is not valid.
            int digit = Character.digit(digits.charAt(i), 10);
            if (digit < 0) return false;
            sum += sumTable[flip++ & 0x1][digit];
        }
        // An empty string sums to 0 and so counts as valid.
        if ((sum % 10)==0) return true;
        return false;
    }

    private static String[] splitString(String text, String separator)
    {
        Vector vecString = new Vector();
        int pos;

        // Example: "a%b%" gives "a" and "b", and "a%%b" gives "a", "" and "b". Empty text gives a
        // zero-length array.
        pos = text.indexOf(separator);
        while (pos >= 0) {
                vecString.addElement(text.substring(0, pos));
                text = text.substring(pos + separator.length());
                pos = text.indexOf(separator);
        }

        if (text.length() > 0) {
            // an empty piece after a trailing separator is not added
            vecString.addElement(text);
        }


        String[] outString = new String[vecString.size()];

        if (vecString.size() > 0) {
         for (int cVec = 0; cVec < vecString.size(); cVec++) {
          outString[cVec] = (String) vecString.elementAt(cVec);
         }
        }

     return outString;
    }

    // Decodes a data resource by subtracting the key plus a rolling offset from each byte.
    private String readDecoded(String cResPath,int isReverse,int cKey)
    {
	// getDeviceInfo calls this only after it has found the resource.
	InputStream in = getClass().getResourceAsStream(cResPath);
	ByteArrayOutputStream bos  =new ByteArrayOutputStream();
	int data = 0;
	int stage = 0;
	int lastResult = 0;
	try {
            while ((data = in.read()) != -1) {

                // The offset changes by +5, +1, -5 and -1 in turn, so bytes lose cKey plus 5, 6, 1
                // and 0, repeating every four bytes. With cKey 5, the first byte loses 10 and the
                // second loses 11.
                if (stage==0)
                {
                    lastResult += 5;
                    stage=1;
                } else if (stage==1){
                    lastResult += 1;
                    stage=2;
                } else if (stage==2){
                    lastResult -= 5;
                    stage=3;
                } else if (stage==3){
                    lastResult -= 1;
                    stage=0;
                }
                data = data - (cKey + lastResult);
                // write keeps only the low eight bits, so a result below zero wraps to 256 plus
                // that result.
                bos.write(data);
            }
            in.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	// The bytes become text in the platform default encoding.
	String savedString = new String(bos.toByteArray());
        if (isReverse==0)
            return savedString;
        else{
            StringBuffer sb = new StringBuffer(savedString);
            return sb.reverse().toString();
        }
    }

}
