package com.norvinex.lib.base.utils;

import java.util.ArrayList;

/** Hands out the first n primes (used to give each product attribute value a distinct prime). */
public class PrimeUtils {

    private static PrimeUtils sInstance;

    public static synchronized PrimeUtils getInstance() {
        if (sInstance == null) sInstance = new PrimeUtils();
        return sInstance;
    }

    /** The first n primes: 2, 3, 5, 7 ... */
    public ArrayList<Integer> primeGenerator(int n) {
        ArrayList<Integer> primes = new ArrayList<Integer>();
        for (int candidate = 2; primes.size() < n; candidate++) {
            boolean prime = true;
            for (int p : primes) {
                if (p * p > candidate) break;
                if (candidate % p == 0) {
                    prime = false;
                    break;
                }
            }
            if (prime) primes.add(candidate);
        }
        return primes;
    }
}
