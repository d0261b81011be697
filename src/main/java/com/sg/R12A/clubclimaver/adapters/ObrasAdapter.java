package com.sg.R12A.clubclimaver.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.R12A.clubclimaver.R;
import com.sg.R12A.clubclimaver.model.Obra;

import java.util.List;

public class ObrasAdapter extends RecyclerView.Adapter<ObrasAdapter.ObraViewHolder>
        implements View.OnClickListener {
    private List<Obra> obras;
    private View.OnClickListener listener;

    /**
     * Constructor con lista de datos y recurso de layout para
     * cada uno de sus elementos
     *
     * @param obras is the list of data
     */
    public ObrasAdapter(List<Obra> obras) {
        this.obras = obras;
    }

    /**
     * Crea nuevas vistas (invocado por el layout manager)
     */
    @Override
    public ObraViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // Creamos una nueva vista
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.obra_item, parent, false);
        //Asociar un listener al item de la lista
        view.setOnClickListener(this);

        return new ObraViewHolder(view);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(ObraViewHolder holder, int position) {
        holder.nombre.setText(obras.get(position).getNombre());
        holder.fecha.setText(obras.get(position).getFecha());

    }

    @Override
    public int getItemCount() {
        return obras.size();
    }

    /**
     * Clase ViewHolder.
     * Obtiene las vistas de los elementos de una lista
     * para aplicarles las modificaciones necesarias<br>
     */
    public static class ObraViewHolder extends
            RecyclerView.ViewHolder {
        public TextView nombre;
        public TextView fecha;

        public ObraViewHolder(View v) {
            super(v);
            nombre = (TextView) v.findViewById(R.id.textViewNombreObra);
            fecha = (TextView) v.findViewById(R.id.textViewFechaObra);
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
