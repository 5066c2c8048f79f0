package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetcher
{
	protected final synchronized String fetch(String url) 
	{
	      
		// "Nodata" is what every failure path returns. ScoreCanvas treats any reply not starting
		// with "<Root>" as no data.
		String results = "Nodata";
		HttpConnection httpConn = null;

		try {
			
			try {
				httpConn = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
				return results;
			}

			// The redirected connection's body is read without checking its status code. A missing
			// Location header throws here, and the outer catch then returns "Nodata".
			if (httpConn.getResponseCode() == 302) {
				String location = httpConn.getHeaderField("Location");
				System.out.println("Actual URL 302 : " + location.trim());
				// The Location value is percent-decoded first, so an encoded "http%3A%2F%2F..."
				// still passes the prefix test below.
				String newUrl = urlDecode(location);

				// HTTPS or relative redirect targets take the else branch and return "Nodata".
				if (newUrl.startsWith("http://")) {
					try {
						if (httpConn != null) {
							httpConn.close();
							httpConn = null;
						}
						httpConn = (HttpConnection) Connector.open(newUrl);
					} catch (Exception e) {
						if (httpConn != null) {
							httpConn.close();
						}
						return results;
					}
					results = readBody(httpConn);
					if (httpConn != null) {
						httpConn.close();
						httpConn = null;
					}
					return results;
				} else {
					System.out.println("**********Please correct the URL*************");
					if (httpConn != null) {
						httpConn.close();
					}
					return results;
				}
			}
			// Any other status, including other 3xx codes, yields "Nodata".
			if (httpConn.getResponseCode() != 200) {
				return results;
			}

			results = readBody(httpConn);
			
			if (httpConn != null) {
				httpConn.close();
				httpConn = null;
			}

		} catch (Exception ioe) {
			return results;
		}

		return results;

	}
	
	
	/**
	 * Each byte read is cast straight to a char, so every byte becomes one character and
	 * multi-byte encodings such as UTF-8 are not decoded.
	 */
	private String readBody(HttpConnection httpConn) 
	{
		String result = "Nodata";

		InputStream inputStream = null;
		StringBuffer buffer = null;
		long len = 0;
		int ch = 0;
	   try {
		System.out.println("New Update URL: " + httpConn.getURL());
		buffer = new StringBuffer();

	try {
		inputStream = httpConn.openInputStream();
		} catch (IOException ioe) {
			if (httpConn != null) {
			httpConn.close();
							}
			return result;
						}
		try {
				// With a known Content-Length it makes exactly len read attempts and skips -1
				// results. With no length it reads until end of stream.
				if ((len = httpConn.getLength()) != -1) {
				for (int i = 0; i < len; i++) {

						if ((ch = inputStream.read()) != -1) {
		buffer.append((char) ch);
										}
								}
								}
				else {
					while ((ch = inputStream.read()) != -1) {
													inputStream.available();
													buffer.append((char) ch);
												}
								}
					    } catch (Exception e) {
				e.printStackTrace();
				return result;
			}
	if (inputStream != null) {
			inputStream.close();
		}
	if (httpConn != null) {
					httpConn.close();
		}
	inputStream = null;
	httpConn = null;

			System.out.println("");
			System.out.println("Succseffully Response from Server::"
				+ buffer.toString());

			// Only this path returns real data. Every caught exception returns "Nodata".
			return buffer.toString();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				return result;
			} catch (SecurityException se) {
			se.printStackTrace();
			return result;
			} catch (IOException je) {
			je.printStackTrace();
			return result;
			} catch (Exception je) {
			je.printStackTrace();
			return result;
			}
				}
				
		/**
		 * '+' becomes a space and "%XY" becomes the byte 0xXY. For example "%2F" gives c1 = 2 and
		 * c2 = 15, so (2<<4)+15 = 47, which is '/'. A '%' too near the end throws an index
		 * exception, and fetch's catch turns that into "Nodata". The bytes are turned back into
		 * text with the platform default encoding.
		 */
		private static synchronized String urlDecode(String s) 
				{

				ByteArrayOutputStream out = new ByteArrayOutputStream(s
				.length());

			for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			}
				else if (c == '%') {
				int c1 = Character.digit(s.charAt(++i), 16);
				int c2 = Character.digit(s.charAt(++i), 16);
				out.write((c1 << 4) + c2);
				} 
			else {
				out.write(c);
				}
			}
			return out.toString();
			
				}	
}
