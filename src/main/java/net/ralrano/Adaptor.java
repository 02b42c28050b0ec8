/*
 * Binds an array of Dataobject records to ListView rows. A row is inflated from R.layout.list only
 * when no recycled view is offered, and its four child views are cached in a ViewHolder stored as
 * the row's tag. Each row gets a background colour and islem icon chosen from its content type,
 * type and record id, and its tur image is loaded through a Loader. Both fonts are loaded once in
 * the constructor and reused for every row.
 */
package net.ralrano;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrano.populer.videolar.R;

public class Adaptor extends BaseAdapter {
    Typeface fontDesc, fontDetail;
  private Activity activity;
  private Dataobject[] val;
  /**
   * Static, so each new Adaptor replaces it for all instances; the constructor must run before
   * getView uses it.
   */
  private static LayoutInflater inflater=null;
  public Loader logoLoader; 
  Context context;
   public String globalPosition;

  public static class ViewHolder {
	  public TextView desc,detail;
	  public ImageView islem,tur;
  } 
  
  public Adaptor(Activity act, Dataobject[] values) {
	    activity = act;
	    val = values;
	    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    logoLoader=new Loader(activity.getApplicationContext());
	    fontDesc = Typeface.createFromAsset(act.getAssets(), "GothamNarrow-Medium.otf");
	    fontDetail = Typeface.createFromAsset(act.getAssets(), "GothamNarrow-Light.otf");
  }

  public int getCount() {
    return val.length;
  }
  /**
   * Returns the position itself, not the record, so callers index their own array.
   */
  public Object getItem(int position) {
    return position;
  }
  public long getItemId(int position) {
    return position;
  }

  
  public View getView(final int position, View convertView, ViewGroup parent) {
	  final ViewHolder holder;

	    View vi=convertView;
	    if(convertView==null){
	      vi = inflater.inflate(R.layout.list, null);
	      holder=new ViewHolder();
	      holder.desc=(TextView)vi.findViewById(R.id.desc);
	      holder.detail=(TextView)vi.findViewById(R.id.detail); 
		  holder.islem = (ImageView)vi.findViewById(R.id.islem);
		  holder.tur = (ImageView)vi.findViewById(R.id.tur);
	       
		  
		  vi.setTag(holder);
	    }
	    else
	      holder=(ViewHolder)vi.getTag();
	  // content type 0 is the advert row
	  if (val[position].getContentType()==0) {
		  vi.setBackgroundColor(Color.parseColor("#e7eecc")); 
		  holder.islem.setImageResource(R.drawable.install);
	  } else {  
		  // Type 111 gets the down icon; otherwise a type equal to the record id gets bookmark.
		  // Detail sets every row's type from the "Bookmark" preference, so with that preference
		  // at 42 only the record with id 42 shows bookmark.
		  if (val[position].getType()==111){
			  vi.setBackgroundColor(Color.parseColor("#FFEBF3")); 
			  holder.islem.setImageResource(R.drawable.down);
		  }
		  else{
			  if (val[position].getType() == val[position].getRecordId()) {
				  vi.setBackgroundColor(Color.parseColor("#FFEBF3")); 
				  holder.islem.setImageResource(R.drawable.bookmark); 
			  }
			  else  { 
				  vi.setBackgroundColor(Color.parseColor("#ffffff"));
				  holder.islem.setImageResource(R.drawable.itemmenu); 
			  }
			  
		  }

	  }
	    
	    holder.desc.setText(val[position].getTitle());
	    holder.desc.setTypeface(fontDesc); 
		holder.detail.setText(val[position].getContentDetail());
		holder.detail.setTypeface(fontDetail);
	    // The position is stored as the view id so a click handler can read it back as an index
	    // into the record array, as Detail.popupMenuClicked does.
	    holder.islem.setId(position);
	    
	    // Logos of five characters or fewer count as absent and are replaced by an image named
	    // after the content type, e.g. type 3 loads "3.png"; the tag always matches the URL handed
	    // to DisplayImage.
	    if (val[position].getLogo().length() > 5) {
	    	holder.tur.setTag(val[position].getLogo());
	    	 logoLoader.DisplayImage(val[position].getLogo(), activity, holder.tur);
	    } else {
	    	holder.tur.setTag("http://content.example/api/action/" + val[position].getContentType() + ".png");
	        logoLoader.DisplayImage("http://content.example/api/action/" + val[position].getContentType() + ".png", activity, holder.tur);
	    }
	   
	    
	
	    return vi;
  }       

}
