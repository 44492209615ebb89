/*
 * Adapts a list of notice-board entries to a RecyclerView whose first row is a search form.
 * Position 0 is a header with a document-type spinner, three text fields and a search button, and
 * position n of 1 or more shows data.get(n - 1). Pressing search empties the list, copies the form
 * values into the adapter's Ricerca_albo, and runs Municipio_Albo_Search in the background; its
 * result becomes the new data. Tapping an entry notifies the listener and, if the entry has a
 * link, asks for confirmation before downloading it through File_download.
 */
package com.minerex.is2_app.ui.municipio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.entity.Ricerca_albo;
import com.minerex.is2_app.tasks.Municipio_Albo_Search;
import com.minerex.is2_app.utility.File_download;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Municipio_Albo_RecyclerView extends RecyclerView.Adapter<Municipio_Albo_RecyclerView.ViewHolder>
{
	/**
	 * Any value other than 0 works here, since rows that are not the header get RecyclerView's
	 * default view type, which is 0.
	 */
	private static final int HEADER_VIEW = 2;
	/**
	 * clear, updateData or a search result can replace this list; null hides every row, the header
	 * included.
	 */
	private List<Municipio_albo> data;
	/**
	 * One criteria object per adapter, overwritten with the form values on each search press.
	 */
	private final Ricerca_albo ricerca_albo = new Ricerca_albo();
	private final Municipio_Albo.OnListFragmentInteractionListener mListener;
	private final Context context;

	Municipio_Albo_RecyclerView(List<Municipio_albo> data, Municipio_Albo.OnListFragmentInteractionListener mListener, Context context)
	{
		this.context = context;
		this.data = data;
		this.mListener = mListener;
	}

	@NotNull
	@Override
	public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
	{
		// Header rows and entry rows inflate different layouts, so which view ids are found
		// depends on the holder kind.
		if (viewType == HEADER_VIEW)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.municipio_albo_header, parent, false);

			return new HeaderViewHolder(view);
		}
		else
		{
			View view = LayoutInflater.from(context).inflate(R.layout.municipio_albo_item, parent, false);

			return new NormalViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(@NotNull final ViewHolder holder, final int position)
	{
		try
		{
			if (holder instanceof HeaderViewHolder)
			{
				// The listener is set again on every bind, and the chosen code is stored on the
				// holder, so it stays with the holder that shows the header.
				holder.albo_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						// Turns the spinner position into a document-type code string. Positions 1
						// to 24 match the 24 labels after "Tutti" in tipo_atto, and position 0,
						// "Tutti", gives null.
						switch(position)
						{
							case 1:
								holder.doc_chosen = "30";
								break;
							case 2:
								holder.doc_chosen = "22";
								break;
							case 3:
								holder.doc_chosen = "14";
								break;
							case 4:
								holder.doc_chosen = "15";
								break;
							case 5:
								holder.doc_chosen = "10";
								break;
							case 6:
								holder.doc_chosen = "18";
								break;
							case 7:
								holder.doc_chosen = "27";
								break;
							case 8:
								holder.doc_chosen = "11";
								break;
							case 9:
								holder.doc_chosen = "6";
								break;
							case 10:
								holder.doc_chosen = "31";
								break;
							case 11:
								holder.doc_chosen = "17";
								break;
							case 12:
								holder.doc_chosen = "8";
								break;
							case 13:
								holder.doc_chosen = "5";
								break;
							case 14:
								holder.doc_chosen = "9";
								break;
							case 15:
								holder.doc_chosen = "20";
								break;
							case 16:
								holder.doc_chosen = "16";
								break;
							case 17:
								holder.doc_chosen = "29";
								break;
							case 18:
								holder.doc_chosen = "19";
								break;
							case 19:
								holder.doc_chosen = "7";
								break;
							case 20:
								holder.doc_chosen = "2";
								break;
							case 21:
								holder.doc_chosen = "13";
								break;
							case 22:
								holder.doc_chosen = "24";
								break;
							case 23:
								holder.doc_chosen = "23";
								break;
							case 24:
								holder.doc_chosen = "21";
								break;
							default:
								holder.doc_chosen = null;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
						//do nothing
					}
				});

				holder.search.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// clear() lets go of the list passed to the constructor and leaves it as it was.
						clear();
						notifyItemRemoved(holder.getAdapterPosition());
						ricerca_albo.setMittente(holder.author.getText().toString());
						ricerca_albo.setOggetto(holder.subject.getText().toString());
						ricerca_albo.setNumero_atto(holder.document_number.getText().toString());
						// doc_chosen stays null until the spinner reports a selection, and it is
						// also null for "Tutti".
						ricerca_albo.setTipo_atto(holder.doc_chosen);
						// The search runs off the UI thread; its result then replaces the data
						// reference.
						new Municipio_Albo_Search(context)
						{
							@Override
							protected void onPostExecute(List<Municipio_albo> parts)
							{
								// If the search returns null, getItemCount becomes 0 and the
								// header row goes away too.
								data = parts;
								notifyDataSetChanged();
							}
						}.execute();
					}
				});

				holder.bindView();
			}
			else if (holder instanceof NormalViewHolder)
			{
				// The header takes position 0, so row 1 shows data.get(0) and row n shows
				// data.get(n - 1).
				holder.mContentView.setText(data.get(position - 1).getContent());
				holder.mItem = data.get(position - 1);

				holder.mView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v)
					{
						// Without a listener the tap does nothing at all, not even the download
						// prompt.
						if (null != mListener)
						{
							// Notify the active callbacks interface (the activity, if the
							// fragment is attached to one) that an item has been selected.
							mListener.onListFragmentInteraction(holder.mItem);
							// position is the value captured at bind time, and the entry is read
							// again from the current data when the tap happens.
							String link = data.get(position - 1).getLink();

							if(link!=null)
							{
								final Uri uri = Uri.parse(link);

								AlertDialog.Builder alert_builder = new AlertDialog.Builder(context);
								alert_builder.setTitle(R.string.conferma_scaricamento).setMessage(R.string.messaggio_conferma_scaricamento).setPositiveButton
								(android.R.string.yes, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										// Every '.' is removed from the entry's content to form
										// the file name, so "Det. n.5" becomes "Det n5".
										String file_name = data.get(position - 1).getContent().replace(".", "");
										File_download.getFile(uri, context, file_name);
									}
								}).setNegativeButton(android.R.string.no, null).show();
							}
						}
					}
				});

				holder.bindView();
			}
		}
		catch(Exception e)
		{
			// A failure while binding is only printed, and the row keeps whatever it showed
			// before.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount()
	{
		// The row count is data.size() + 1 for the header: an empty list gives 1 (the search form
		// alone), three entries give 4, and a null list gives 0.
		if (data == null)
		{
			return 0;
		}
		else if (data.size() == 0)
		{
			return 1;
		}

		return data.size()+1;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (position == 0)
			return HEADER_VIEW;
		// The default type is 0, which differs from HEADER_VIEW.
		return super.getItemViewType(position);
	}

	private void clear() {
		// An empty list leaves getItemCount at 1, so the search form stays visible while the
		// search runs.
		data = new ArrayList<>();
		notifyDataSetChanged();
	}

	public void updateData(List<Municipio_albo> data)
	{
		// Replaces the whole list and redraws every row, the header included.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of both row kinds; any id missing from a row's layout leaves its field null,
	 * because findViewById returns null for it.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		final View mView;
		final TextView mContentView;
		Municipio_albo mItem;
		Spinner albo_spinner;
		EditText author, subject, document_number;
		Button search;
		String doc_chosen;

		/**
		 * Spinner labels; index i here is the position that the selection switch maps to a code.
		 */
		String[] tipo_atto = {"Tutti", "ART. 143 C.P.C.", "ART. 60 , LETT. E  DEL DPR 29/09/1973 N 600", "AVVISI DI DEPOSITO (1 GG.)", "AVVISI DI DEPOSITO (8 GG.)", "AVVISI VARI", "AVVISI VARI PER RIFIUTI", "AVVISO AI CREDITORI", "BANDI ED ESITI DI GARA", "BANDO DI CONCORSO", "CONVOCAZIONE", "DECRETI", "DELIBERA DI CONSIGLIO", "DELIBERA DI GIUNTA", "DETERMINAZIONI", "MANIFESTI", "NOTIFICA - AVVISI DI DEPOSITO - ART 140", "NOTIFICA AVVISO DI LIQUIDAZIONE CRON.", "NOTIFICA ESTERNA", "NOTIFICA INTERNA", "ORDINANZA", "PERMESSI DI COSTRUIRE", "RELAZIONE", "SVINCOLO IDROGEOLOGICO", "VERBALE"};

		ViewHolder(View view)
		{
			super(view);

			mView = view;
			albo_spinner = view.findViewById(R.id.document_type);
			author = view.findViewById(R.id.author_box);
			subject = view.findViewById(R.id.subject_box);
			document_number = view.findViewById(R.id.document_number);
			search = view.findViewById(R.id.search);
			mContentView = view.findViewById(R.id.municipio_albo_content);
		}

		@NotNull
		@Override
		public String toString()
		{
			return super.toString() + " '" + mContentView.getText() + "'";
		}

		/**
		 * Called at the end of each bind; it does nothing here.
		 */
		void bindView() {}
	}

	public class NormalViewHolder extends ViewHolder
	{
		NormalViewHolder(View itemView)
		{
			super(itemView);
			// onBindViewHolder replaces this listener, since it sets a new one on the same view
			// through mView.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
				}
			});

		}

	}

	/**
	 * An inner class, not a static one, so it can use the adapter's context to build the spinner
	 * adapter.
	 */
	public class HeaderViewHolder extends ViewHolder
	{
		HeaderViewHolder(View itemView)
		{
			super(itemView);

			// Throws NullPointerException at once if the adapter was built without a context.
			Objects.requireNonNull(context);

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, tipo_atto);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			albo_spinner.setAdapter(dataAdapter);
		}
	}
}
