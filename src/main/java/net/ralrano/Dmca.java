package net.ralrano;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import net.ralrano.populer.videolar.R;

public class Dmca extends Manager {
	ActionBar actionBar;
	String title, detail;
	String packageName;
	String versionName = "1.0";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		
		// The result is dereferenced at once, so this activity needs a theme that provides an
		// action bar.
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		TextView subject = (TextView) findViewById(R.id.subjectTitle);
		subject.setText("Notification of Infringement");
		
		TextView subjectDetail = (TextView) findViewById(R.id.subjectDetail);
		// The body is built in code on each create, with app_name inserted several times; only the
		// app name comes from resources, and the rest of the text is fixed English.
		subjectDetail.setText(
				"It is our policy to respond to clear notices of alleged copyright infringement. If you are a copyright owner or an agent thereof, and you believe that any content hosted on our mobile application ("
				+ getString(R.string.app_name) 
				+") infringes your copyrights, then you may submit a notification with the following information in writing to confirm these requirements):\n\n"
				+ "A physical or electronic signature of a person authorized to act on behalf of the owner of an exclusive right that is allegedly infringed. \n\n"
				+ "Identification of the copyrighted work claimed to have been infringed, or, if multiple copyrighted works on the "
				+ getString(R.string.app_name)  + " mobile application are covered by a single notification, a representative list of such works at that site.\n\n"
				+ "Identification of the material that is claimed to be infringing or to be the subject of infringing activity and that is to be removed or access to which is to be disabled, and information reasonably sufficient to permit "
				+ getString(R.string.app_name)  + " to locate the material. Providing a broadcaster's feed and the time on such feed at which you believe there has been an infringement is the best way to help us locate content quickly.\n\n"
				+ "Information reasonably sufficient to permit "
				+ getString(R.string.app_name) + " to contact you, such as an address, telephone number, and an electronic mail address at which you may be contacted. "
				+ "A statement that you have a good faith belief that use of the material in the manner complained of is not authorized by the copyright owner, its agent, or the law.\n\n"
				+ "A statement that the information in the notification is accurate, and under penalty of perjury, that you are authorized to act on behalf of the owner of an exclusive right that is allegedly infringed.\n\n"
				+ "Please note that any person who knowingly materially misrepresents that material or activity is infringing may be subject to liability.\n\n"
				+ "Please send your notice to:info@publisher.example\n\n"

		);
		
	}
}
