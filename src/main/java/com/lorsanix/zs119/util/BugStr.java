/*
 * Holds four multi-line text banners in one public static array, built a single time by the static
 * initializer when the class is first initialized. Callers pick a banner by index, 0 through 3,
 * and print or log it as is.
 */
package com.lorsanix.zs119.util;

public class BugStr {

	/**
	 * Public and not final, so any caller can replace the array or its elements. Reading it from
	 * outside first triggers class initialization, so callers never see it null.
	 */
	public static String[] bugstr;

	static {
		// Each banner is one string made by joining literal rows that each end in "\n", so
		// printing it produces the rows in order. The indentation mixes full-width and ASCII
		// spaces, so the rows line up only where the font gives full-width characters a steady
		// width.
		String SS_1 = ("━━━━━━神兽出没━━━━━━" + "\n"
                +"Code is far away from bug with the animal protecting "+ "\n"
                +"　　　　┏┓　　　┏┓ "+ "\n"
                +"　　　┏┛┻━━━┛┻┓ "+ "\n"
                +"　　　┃　　　　　　　┃ "+ "\n"
                +"　　　┃　　　━　　　┃ "+ "\n"
                +"　　　┃　┳┛　┗┳　┃ "+ "\n"
                +"　　　┃　　　　　　　┃ "+ "\n"
                +"　　　┃　　　┻　　　┃ "+ "\n"
                +"　　　┃　　　　　　　┃ "+ "\n"
                +"　　　┗━┓　　　┏━┛ "+ "\n"
                +"　　　　　┃　　　┃ "+ "\n"
                +"　　　　　┃　　　┃ "+ "\n"
                +"　　　　　┃　　　┗━━━┓ "+ "\n"
                +"　　　　　┃　　　　　　　┣┓ "+ "\n"
                +"　　　　　┃　　　　　　　┏┛ "+ "\n"
                +"　　　　　┗┓┓┏━┳┓┏┛ "+ "\n"
                +"　　　　　　┃┫┫　┃┫┫ "+ "\n"
                +"　　　　　　┗┻┛　┗┻┛ "+ "\n"
                +" "+ "\n"
                +"        神兽保佑,代码无bug "+ "\n"
                +"━━━━━━感觉萌萌哒━━━━━━ "+ "\n");
		// The second variant keeps the first banner's frame and changes only a few inner rows.
		String SS_2=("━━━━━━神兽出没━━━━━━ " + "\n"
			    +"Code is far away from bug with the animal protecting "+ "\n"
			    +"　　　　┏┓　　　┏┓ "+ "\n"
			    +"　　　┏┛┻━━━┛┻┓ "+ "\n"
			    +"　　　┃　　　　　　　┃ "+ "\n"
			    +"　　　┃　　　━　　　┃ "+ "\n"
			    +"　　　┃　＞　　　＜　┃ "+ "\n"
			    +"　　　┃　　　　　　　┃ "+ "\n"
			    +"　　　┃ ... ⌒ ... ┃ "+ "\n"
			    +"　　　┃　　　　　　　┃ "+ "\n"
			    +"　　　┗━┓　　　┏━┛ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┗━━━┓ "+ "\n"
			    +"　　　　　┃　　　　　　　┣┓ "+ "\n"
			    +"　　　　　┃　　　　　　　┏┛ "+ "\n"
			    +"　　　　　┗┓┓┏━┳┓┏┛ "+ "\n"
			    +"　　　　　　┃┫┫　┃┫┫ "+ "\n"
			    +"　　　　　　┗┻┛　┗┻┛ "+ "\n"
			    +" "+ "\n"
			    +"        神兽保佑,代码无bug "+ "\n"
			    +"━━━━━━感觉萌萌哒━━━━━━ "+ "\n");
		// The third variant adds trailing "+" marks to some rows, which makes those rows wider
		// than the rest.
		String SS_3=("━━━━━━神兽出没━━━━━━ " + "\n"
			    +"Code is far away from bug with the animal protecting "+ "\n"
			    +"　　　　┏┓　　　┏┓+ + "+ "\n"
			    +"　　　┏┛┻━━━┛┻┓ + + "+ "\n"
			    +"　　　┃　　　　　　　┃ "+ "\n"
			    +"　　　┃　　　━　　　┃ ++ + + + "+ "\n"
			    +"　　████━████ ┃+ "+ "\n"
			    +"　　　┃　　　　　　　┃ + "+ "\n"
			    +"　　　┃　　　┻　　　┃ "+ "\n"
			    +"　　　┃　　　　　　　┃ "+ "\n"
			    +"　　　┗━┓　　　┏━┛ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┃ "+ "\n"
			    +"　　　　　┃　　　┗━━━┓ "+ "\n"
			    +"　　　　　┃　　　　　　　┣┓ "+ "\n"
			    +"　　　　　┃　　　　　　　┏┛ "+ "\n"
			    +"　　　　　┗┓┓┏━┳┓┏┛ "+ "\n"
			    +"　　　　　　┃┫┫　┃┫┫ "+ "\n"
			    +"　　　　　　┗┻┛　┗┻┛ "+ "\n"
			    +" "+ "\n"
			    +"        神兽保佑,代码无bug "+ "\n"
			    +"━━━━━━感觉萌萌哒━━━━━━ "+ "\n");
		// Every \" and \\ here produces one character, so the source rows look shifted against the
		// printed rows. Unlike the other three, the last row has no trailing "\n", so text
		// appended straight after this banner continues on the same line.
		String SS_4 = "━━━━━━━━━━━━━━━━━━佛祖镇楼━━━━━━━━━━━━━━━━━━  \n" +
	            "                                   _oo8oo_     \n" +
	            "                                  o8888888o    \n" +
	            "                                  88\" . \"88    \n" +
	            "                                  (| -_- |)    \n" +
	            "                                  0\\  =  /0          \n" +
	            "                                ___/'==='\\___           \n" +
	            "                              .'   |     |   '.         \n" +
	            "                             /    ||| : |||    \\        \n" +
	            "                            / _||||| -:- |||||_ \\           \n" +
	            "                           |   |  \\   -   / |    |         \n" +
	            "                           | \\_|  ''\\---/''  |_/ |         \n" +
	            "                           \\  .-\\__  '-'  __/-.  /            \n" +
	            "                         ___'. .'  /--.--\\  '. .'___          \n" +
	            "                      .\"\" '<  '.___\\_<|>_/___.'  >' \"\".       \n" +
	            "                     | | :  `- \\`.:`\\ _ /`:.`/ -`  : | |      \n" +
	            "                     \\  \\ `-.   \\_ __\\ /__ _/   .-` /  /      \n" +
	            "                 =====`-.____`.___ \\_____/ ___.`____.-`=====  \n" +
	            "                                   `=---=`                    \n" +
	            "                                                              \n" +
	            "                ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~  \n" +
	            "                           佛祖保佑         永无bug";
		// The array order fixes the index of each banner. A random pick should use the array's
		// length, which is 4, rather than a hard-coded count.
		bugstr = new String[]{SS_1, SS_2, SS_3, SS_4};
	}
}
