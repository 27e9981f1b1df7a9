/*
 * Exit-confirmation screen that lists other apps read from an XML feed. onCreate resets the static
 * arr_apps and, when online, starts DownloadXML with Global.HelptodeveloperURL. DownloadXML parses
 * the feed's "item" elements on a background thread into the nodelist field. onPostExecute then
 * turns each item into a helptodevloper through getNode and binds the list through Setdata and
 * AppsAdapter. "Yes" or Back closes the screen, while "No" restarts ClickToStart in a fresh task.
 */
package galdatia.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdatia.jewellery.makeup.fashion.ClickToStart;
import com.galdatia.jewellery.makeup.fashion.Global;
import com.galdatia.jewellery.makeup.fashion.R;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ExitHelpActivity extends Activity {

	 ListView list;
	 AppsAdapter adapter;
	 NodeList nodelist;
	 /**
	  * This static list is replaced on every onCreate and again when a download completes.
	  */
	 public static ArrayList<helptodevloper> arr_apps;

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adview_layout_exit);
		
		arr_apps = new ArrayList<helptodevloper>();
		
		if(Global.isNetworkConnected(ExitHelpActivity.this)==true)
		{
			// Without a connection Setdata is never called, so the list gets no adapter.
			new DownloadXML().execute(Global.HelptodeveloperURL);
		}
		
		Button btnno = findViewById(R.id.btnno);
		Button btnyes = findViewById(R.id.btnyes);
		
		btnyes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		btnno.setOnClickListener(new View.OnClickListener() {				
			
			@Override
			public void onClick(View v) {
				
				Intent startScreen = new Intent(getApplicationContext(),ClickToStart.class);
				// NEW_TASK with CLEAR_TASK clears the current task, so ClickToStart starts as the
				// only activity in a new one.
				startScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(startScreen);
				finish();
				
			}
		});
		
		
		
	}
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first Back event finishes the screen, and it still returns false. Repeated
		// events from a held key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();		  
		} else {
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Returns the text of the first child of the first sTag element, or "" when the tag is missing
	 * or has no child. For example, <name>Foo</name> gives "Foo" and <name/> gives "".
	 */
	private static String getNode(String sTag, Element eElement) 
	{
        Node nTag = eElement.getElementsByTagName(sTag).item(0);
        if (nTag == null) return "";
        NodeList nlList = nTag.getChildNodes();
        Node nValue = nlList.item(0);

        return nValue == null ? "" : nValue.getNodeValue();
	}
	
	 private void Setdata()
	   {
		 list = findViewById(R.id.list);
		 adapter = new AppsAdapter(arr_apps, ExitHelpActivity.this);
		 list.setAdapter(adapter);
		 
	  }
	 private class DownloadXML extends AsyncTask<String, Void, Void>{
		    @Override
		    protected void onPreExecute() {
		    super.onPreExecute();
		    }
		    @Override
		    protected Void doInBackground(String... Url) {
		        try{
		          URL url = new URL(Url[0]);
		          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		          // Entity references stay as reference nodes in the tree instead of being
		          // replaced by their text.
		          dbf.setExpandEntityReferences(false);
		          DocumentBuilder db = dbf.newDocumentBuilder();
		          Document doc = db.parse(new InputSource(url.openStream()));
		          // normalize merges adjacent text nodes, so getNode's first-child lookup sees an
		          // element's whole text.
		          doc.getDocumentElement().normalize();
		          // The field is written on the background thread and read in onPostExecute on the
		          // UI thread after doInBackground returns.
		          nodelist = doc.getElementsByTagName("item");
		        
		          }catch (Exception e) {
		        	 Log.e("Error", e.getMessage());
		              e.printStackTrace();
		          }
		       return null;
		    }
		    @Override
		    protected void onPostExecute(Void args) {
		    		 // onPostExecute runs on the UI thread, so building the list and binding the
		    		 // adapter here is allowed.
		    		 arr_apps = new ArrayList<helptodevloper>();
		          // nodelist stays null when the download or parse failed
		          if (nodelist != null) {
		          for (int i = 0; i < nodelist.getLength(); i++) {
		              Node nNode = nodelist.item(i);
		             helptodevloper helpdev = new helptodevloper();
		                  // getElementsByTagName returns only elements, so this cast holds for
		                  // every node.
		                  Element eElement = (Element) nNode;
		                  helpdev.id = getNode("id", eElement);
		                  helpdev.name = getNode("name", eElement);
		                  helpdev.Applink = getNode("Applink", eElement);
		                  helpdev.iconlink = getNode("iconlink", eElement);
		                  helpdev.description = getNode("description",eElement);
		              arr_apps.add(helpdev);
		          }
		          }
		          // Runs even when nothing was parsed; an empty list then shows no rows.
		          Setdata();
		    }
		  }
	
	 public class AppsAdapter extends ArrayAdapter<helptodevloper> {
			private Context context;
			private LayoutInflater.Filter AppFilter;
			private List<helptodevloper> OrgAppList;
			private List<helptodevloper> AppList;

			public AppsAdapter(List<helptodevloper> appList, Context ctx) {
				super(ctx, R.layout.adview_listitem_exit, appList);
				this.AppList = appList;
				this.context = ctx;
				this.OrgAppList = appList;
			}

			@Override
			public int getCount() {
				return AppList.size();
			}

			@Override
			public helptodevloper getItem(int position) {
				return AppList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return AppList.get(position).hashCode();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup Parent) {
				// A new row is inflated on every call. convertView is returned only if an
				// exception occurs before the inflate.
				View view = convertView;
				try
				{
					final helptodevloper c = AppList.get(position);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.adview_listitem_exit, null);
					TextView title = view.findViewById(R.id.title);
					TextView discription = view.findViewById(R.id.discription);
					ImageView thumb_image = view.findViewById(R.id.list_image);
					
					// A feed entry whose Applink matches Global.appspackage, ignoring case, is
					// shown with Global's name, icon and link instead of the feed's values.
					if(c.Applink.equalsIgnoreCase(Global.appspackage))
					{
						title.setText(Global.appsname);
						discription.setText("Cool Try "+Global.appsname+" App");
						 Picasso.with(context).load(Global.appsicon).into(thumb_image);
					}
					else
					{
						title.setText(c.name);
						discription.setText(c.description);
						   Picasso.with(context).load(c.iconlink).into(thumb_image);
					}
	                // The tag carries this row's entry so the shared click handler opens the right
	                // link.
	                view.setTag(c);
	                view.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	
	                    	final helptodevloper app = (helptodevloper) v.getTag();
	                    	
	                    	if(app.Applink.equalsIgnoreCase(Global.appspackage))
	                		{
	                    		 try
	             	              {
	             	                  // If opening the link throws, for instance when no app
	             	                  // handles a market link, the market-scheme prefix is swapped
	             	                  // for the store's web page address with the same id and
	             	                  // opened instead.
	             	                  Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(Global.appslink));
	             	                  startActivity(goToMarket);
	             	              } 
	             	              catch (Exception e) 
	             	              {
	             	                   try
	             	                   { 
	             	                	   String link = Global.appslink;
	             	                	   link=link.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
	             	                	   Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	             	   	               	   startActivity(goToMarket); 
	             	                   }
	             	                   catch (Exception e2) 
	             	                   {
	             	                          // A toast appears only if both the market link and
	             	                          // the web fallback fail.
	             	                          Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
	             	                   }
	             	               }
	                		}
	                	else
	                	{
	                		try
	             	              {
	             	                  Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(app.Applink));
	             	                  startActivity(goToMarket);
	             	              } 
	             	              catch (Exception e) 
	             	              {
	             	                   try
	             	                   { 
	             	                	   String link = app.Applink;
	             	                	   link=link.replace("market://details?id=","https://play.google.com/store/apps/details?id=");
	             	                	   Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	             	   	               	   startActivity(goToMarket); 
	             	                   }
	             	                   catch (Exception e2) 
	             	                   {
	             	                          Toast.makeText(getApplicationContext(), "Opps.. Something Wrong..!!!", Toast.LENGTH_LONG).show();
	             	                   }
	             	               }
	                     }
	                    }
	                });
				}
				catch (Exception e) 
				{
					// A failure while building a row is printed, and whatever view exists at that
					// point is returned.
					System.out.println(e.toString());
				}
			
				return view;
			}
		}
}
