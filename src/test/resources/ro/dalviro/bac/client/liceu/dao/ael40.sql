-- AeL 4 sample tables for the stand-in Oracle server (database AEL40, Oracle mode).
-- Class "Clasa a XII-a" group A holds two pupils of the school year 2005/2006 and one of an
-- earlier year; group B is empty.
DROP ALL OBJECTS;
CREATE TABLE ael_ani_studiu (id NUMBER(10) PRIMARY KEY, nume VARCHAR2(50));
CREATE TABLE ael_grupe (id NUMBER(10) PRIMARY KEY, an_stud_id NUMBER(10), nume VARCHAR2(50));
CREATE TABLE ael_utilizatori (id NUMBER(10) PRIMARY KEY, nume VARCHAR2(100), prenume VARCHAR2(100),
    data_nastere DATE, cnp VARCHAR2(13));
CREATE TABLE ael_perioade (id NUMBER(10) PRIMARY KEY, tip_perioada_id NUMBER(10), dela DATE, panala DATE);
CREATE TABLE ael_elevi_grupe (elev_id NUMBER(10), grupa_id NUMBER(10), perioada_id NUMBER(10));
INSERT INTO ael_ani_studiu VALUES (12, 'Clasa a XII-a');
INSERT INTO ael_grupe VALUES (1, 12, 'A');
INSERT INTO ael_grupe VALUES (2, 12, 'B');
INSERT INTO ael_perioade VALUES (1, 1, TO_DATE('15/09/2005', 'DD/MM/YYYY'), TO_DATE('15/06/2006', 'DD/MM/YYYY'));
INSERT INTO ael_perioade VALUES (2, 1, TO_DATE('15/09/2004', 'DD/MM/YYYY'), TO_DATE('15/06/2005', 'DD/MM/YYYY'));
INSERT INTO ael_utilizatori VALUES (1, 'Aelpatru', 'Ana', TO_DATE('12/04/1988', 'DD/MM/YYYY'), '2880412400011');
INSERT INTO ael_utilizatori VALUES (2, 'Aelpatru', 'Bogdan', TO_DATE('03/11/1987', 'DD/MM/YYYY'), '1871103400012');
INSERT INTO ael_utilizatori VALUES (3, 'Aelpatru', 'Cornel', TO_DATE('20/01/1987', 'DD/MM/YYYY'), '1870120400013');
INSERT INTO ael_elevi_grupe VALUES (1, 1, 1);
INSERT INTO ael_elevi_grupe VALUES (2, 1, 1);
INSERT INTO ael_elevi_grupe VALUES (3, 1, 2);
