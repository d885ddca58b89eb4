package edu.norrovo.consystlab.GrapherDemos;

public class RandomDemo
{
}
