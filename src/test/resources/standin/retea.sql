-- Source and target of tools/ImportNomenclatoare: schema retea_scolara (filiere, profiluri, specs)
-- and an empty target schema bac with the program's three tables.
CREATE SCHEMA retea_scolara;
CREATE TABLE retea_scolara.filiere(codfiliera VARCHAR2(5), numefiliera VARCHAR2(50));
CREATE TABLE retea_scolara.profiluri(codfiliera VARCHAR2(5), codprofil VARCHAR2(5), numeprofil VARCHAR2(50));
CREATE TABLE retea_scolara.specs(codprofil VARCHAR2(5), codspec VARCHAR2(5), numespec VARCHAR2(50));
INSERT INTO retea_scolara.filiere VALUES('T','Teoretica'),('TH','Tehnologica');
INSERT INTO retea_scolara.profiluri VALUES('T','U','Umanist'),('T','R','Real'),('TH','TE','Tehnic');
INSERT INTO retea_scolara.specs VALUES('R','MI','Matematica-informatica'),('U','FIL','Filologie'),('TE','EL','Electronica');
CREATE SCHEMA bac;
CREATE TABLE bac.filiere(id_filiera NUMBER PRIMARY KEY, cod_filiera VARCHAR2(5), nume_filiera VARCHAR2(50));
CREATE TABLE bac.profiluri(id_profil NUMBER PRIMARY KEY, cod_profil VARCHAR2(5), nume_profil VARCHAR2(50), id_filiera NUMBER);
CREATE TABLE bac.specializari(id_specializare NUMBER PRIMARY KEY, cod_specializare VARCHAR2(5), nume_specializare VARCHAR2(50), id_profil NUMBER);
