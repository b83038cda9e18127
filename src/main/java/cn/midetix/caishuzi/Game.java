/*
 * Runs a number-guessing round. onCreate picks a secret integer from 1 to 100 and binds the single
 * button to guessNumber. Each valid guess raises the attempt count and reports low, high or
 * correct. A correct guess rebinds the button to resetGame, which clears the fields, zeroes the
 * count, draws a new secret and binds the button back to guessNumber, so the button's listener
 * switches between guessing and restarting.
 */
package cn.midetix.caishuzi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class Game extends AppCompatActivity {
    private int attemptsCount;
    private Button btGuess;
    private EditText etGuess;
    private int randomNumber;
    private TextView tvAttempts;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        this.etGuess = findViewById(R.id.et_guess);
        this.btGuess = findViewById(R.id.bt_guess);
        this.tvResult = findViewById(R.id.tv_result);
        this.tvAttempts = findViewById(R.id.tv_Attempts);
        this.attemptsCount = 0;
        // nextInt(100) yields 0..99, so adding 1 gives the range 1..100.
        this.randomNumber = new Random().nextInt(100) + 1;
        updateAttemptsDisplay();
        this.btGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game.this.guessNumber(v);
            }
        });
    }

    public void guessNumber(View view) {
        String input = this.etGuess.getText().toString();
        // Empty input, and text that Integer.parseInt rejects (letters, or values outside int
        // range), show a prompt and return without counting an attempt.
        if (input.isEmpty()) {
            this.tvResult.setText("请输入一个数字");
            return;
        }
        int guess;
        try {
            guess = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            this.tvResult.setText("请输入一个数字");
            return;
        }
        // Counted only after parsing succeeds: "abc" leaves the count unchanged, while "50" raises
        // it by one.
        this.attemptsCount++;
        if (guess < this.randomNumber) {
            this.tvResult.setText("猜小了");
        } else if (guess > this.randomNumber) {
            this.tvResult.setText("猜大了");
        } else {
            this.tvResult.setText("恭喜你猜对了！");
            this.btGuess.setText("再来一局");
            // The secret is redrawn at once, but the attempt count stays as it is until resetGame
            // sets it to zero.
            this.randomNumber = newRandomNumber();
            updateAttemptsDisplay();
            // The button now starts a new round instead of guessing
            this.btGuess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Game.this.resetGame(v);
                }
            });
        }
        // Refreshes the label after any counted guess, so it shows the new count.
        updateAttemptsDisplay();
    }

    private int newRandomNumber() {
        return new Random().nextInt(100) + 1;
    }

    private void updateAttemptsDisplay() {
        this.tvAttempts.setText("猜测次数：" + this.attemptsCount);
    }

    public void resetGame(View view) {
        this.btGuess.setText("猜一下");
        this.etGuess.setText("");
        this.tvResult.setText("");
        this.attemptsCount = 0;
        updateAttemptsDisplay();
        this.randomNumber = newRandomNumber();
        // Binds the button back to guessNumber so the next click is treated as a guess again.
        this.btGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game.this.guessNumber(v);
            }
        });
    }
}
