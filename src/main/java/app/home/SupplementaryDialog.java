/*
 * Dialog that shows one supplement's image, title and description. onCreate styles the window,
 * inflates supplementary_dialog and fills its views. When recipeCode is non-empty, the button text
 * switches to open_recipes, and a tap dismisses the dialog and starts MainActivity with the recipe
 * code. Otherwise the button only dismisses.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;

public class SupplementaryDialog extends Dialog  {

    public String title, subtitle, description, recipeCode,imageUrl;


    public SupplementaryDialog(Context context, Activity activity, String title,
                               String description, String subtitle, String imageUrl,String recipeCode) {
        super(context);
        this.title = title;
        this.description = description;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.recipeCode = recipeCode;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A colour of 0 makes the window background transparent, so only the layout's own
            // shape shows around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The views below only exist after this call, so every findViewById must come after it.
        setContentView(R.layout.supplementary_dialog);

        TextView nameText = findViewById(R.id.supNameText);
        TextView descText = findViewById(R.id.supDesc);
        TextView nosText = findViewById(R.id.nos);
        ImageView imageView = findViewById(R.id.imageSup);
        Button doneButton = findViewById(R.id.done_button);

        try {
            // Clips the image to its view outline so it follows the background shape.
            imageView.setClipToOutline(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String titleText = "";
        // subtitle must not be null, since equals is called on it. Example: title "Oats" with
        // subtitle "Breakfast" gives "Oats : Breakfast"; an empty subtitle gives just "Oats".
        if(!subtitle.equals("")){
            titleText=title+" : "+subtitle;
        } else {
            titleText=title;
        }

        nameText.setText(titleText);
        descText.setText(description);

        // recipeCode must also be non-null; the empty string means there is no recipe.
        if(!recipeCode.equals("")) {
            doneButton.setText(getContext().getResources().getString(R.string.open_recipes));
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both branches dismiss first. The recipe branch then starts MainActivity with
                    // fromRecipe true, ItemPremium false and the recipe_code extra.
                    if (recipeCode.equals("")) {
                        dismiss();
                    } else {
                        dismiss();
                        Intent mainIntent = new Intent(getContext(), MainActivity.class);
                        mainIntent.putExtra("fromRecipe", true);
                        mainIntent.putExtra("ItemPremium", false);
                        mainIntent.putExtra("recipe_code", recipeCode);
                        getContext().startActivity(mainIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // tile_default is shown until the image at imageUrl has loaded.
        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(ResourcesCompat
                        .getDrawable(getContext().getResources(), R.drawable.tile_default, null))
                .into(imageView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
