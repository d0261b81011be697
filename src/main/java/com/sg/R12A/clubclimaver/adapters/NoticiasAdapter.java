package com.sg.R12A.clubclimaver.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Noticia;

import java.util.List;

public class NoticiasAdapter extends RecyclerView.Adapter<NoticiasAdapter.NoticiaViewHolder>
        implements View.OnClickListener {
    private List<Noticia> noticias;
    private View.OnClickListener listener;

    /**
     * Constructor con lista de datos y recurso de layout para
     * cada uno de sus elementos
     *
     * @param noticias is the list of data
     */
    public NoticiasAdapter(List<Noticia> noticias) {
        this.noticias = noticias;
    }

    /**
     * Crea nuevas vistas (invocado por el layout manager)
     */
    @Override
    public NoticiaViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // Creamos una nueva vista
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noticia_item, parent, false);
        //Asociar un listener al item de la lista
        view.setOnClickListener(this);

        return new NoticiaViewHolder(view, this);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(NoticiaViewHolder holder, int position) {
        holder.titulo.setText(noticias.get(position).getTitulo());
        holder.fecha.setText(noticias.get(position).getFecha());

        if (noticias.get(position).getPrivada()==0){
            holder.imageViewPrivada.setVisibility(View.INVISIBLE);
        } else {
            holder.imageViewPrivada.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    /**
     * Clase ViewHolder.
     * Obtiene las vistas de los elementos de una lista
     * para aplicarles las modificaciones necesarias<br>
     */
    public static class NoticiaViewHolder extends
            RecyclerView.ViewHolder {
        public TextView titulo;
        public TextView fecha;
        public ImageView imageViewPrivada;

        public NoticiaViewHolder(View v, View.OnClickListener listener) {
            super(v);
            titulo = (TextView) v.findViewById(R.id.textViewTituloNoticia);
            fecha = (TextView) v.findViewById(R.id.textViewFechaNoticia);
            imageViewPrivada = (ImageView) v.findViewById(R.id.imageViewPrivada);

        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

}
