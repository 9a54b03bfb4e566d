// Stand-in for the Alipay result holder (com.alipay.android.app.lib.PayResult), which no package
// registry serves: reads the "key={value};key={value}" string that the PayTask stand-in answers.
package com.alipay.android.app.lib;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			int brace = part.indexOf("={");
			if (brace > 0 && part.endsWith("}") && "resultStatus".equals(part.substring(0, brace)))
				resultStatus = part.substring(brace + 2, part.length() - 1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
